/*
 * Rebuilds an RSA key pair from two stored encrypted blobs, decrypting each with a key derived
 * from the device ID hex and a fixed salt. Any load or decryption failure propagates from call as
 * a checked exception, and no partial pair is returned.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.Callable;

/**
 * 密钥
 */
public class CryptoKeyTask
    extends BaseCryptoTask
    implements Callable<RsaKeyPair> {

    public CryptoKeyTask(Context context) {
        super(context);
    }

    public static String getTaskTag() {
        return StringDecoder.valueOf("4(7&9", 5);
    }

    @Override
    public RsaKeyPair call() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        byte[] key1 = loadKeyBytes(StringDecoder.valueOf("&?0(,t953", 117));
        byte[] key2 = loadKeyBytes(StringDecoder.valueOf("26:*.r?71", 87));

        // The first blob becomes the private key and the second the public key, so this order must
        // match how they were stored.
        byte[] prvKey = CipherUtil.decrypt(
            DeviceIdUtils.getDeviceIdHex(context),
            CipherUtil.SALT,
            key1
        );
        byte[] pubKey = CipherUtil.decrypt(
            DeviceIdUtils.getDeviceIdHex(context),
            CipherUtil.SALT,
            key2
        );
        return new RsaKeyPair(prvKey, pubKey);
    }
}
