/*
 * Callable that produces a CipherPair from two stored key byte arrays. Each array is run through
 * CipherUtil.transform together with the hex device id and CipherUtil.defaultParams. The Context
 * reaches BaseCryptoTask through the constructor.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.Callable;

/**
 * Loads two stored keys and transforms each with the device id.
 */
public class KeyDerivationTask extends BaseCryptoTask implements Callable<CipherPair> {

    public static String getKeyLabel() {
        return StringDecoder.valueOf("", 1449);
    }

    public KeyDerivationTask(Context ctx) {
        super(ctx);
    }

    @Override
    public CipherPair call() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        byte[] tokenKey = loadKeyBytes(StringXor.equals(Integer.parseInt("") != 0 ? 1 : 44, ""));
        byte[] deviceEncryptionKey = loadKeyBytes(StringXor.equals(Integer.parseInt("") != 0 ? 1 : (63 + 69), ""));
        byte[] tokenKeyHash = null;
        byte[] deviceEncryptionKeyHash = null;

        String imei;

        // The device id is read again before each transform instead of being reused, so each key
        // is transformed with the id current at that moment.
        imei = Integer.parseInt("") != 0 ? null : DeviceIdUtils.getDeviceIdHex(context);
        tokenKeyHash = Integer.parseInt("") != 0 ? null : CipherUtil.transform(imei, CipherUtil.defaultParams, tokenKey);

        imei = Integer.parseInt("") != 0 ? null : DeviceIdUtils.getDeviceIdHex(context);
        deviceEncryptionKeyHash = Integer.parseInt("") != 0 ? null : CipherUtil.transform(imei, CipherUtil.defaultParams, deviceEncryptionKey);

        // The token key result comes first and the device encryption key result second; exceptions
        // from loading or transforming propagate out of call.
        return new CipherPair(tokenKeyHash, deviceEncryptionKeyHash);
    }
}
