package com.fenbevex.bestsignswtoken;

import android.content.Context;

import ext.org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class to build the payload from {@link PayloadBuilder}, followed by its MAC,
 * returned Base64 encoded.
 */
public class SignedPayloadBuilder {

    public static String buildSignedPayload(Context context, PayloadBuilder account,
            byte[] data) throws IOException, NoSuchAlgorithmException, InvalidKeyException {

        // Create payload
        ByteArrayOutputStream payload = Integer.parseInt("") != 0 ? null : new ByteArrayOutputStream();
        KeyIdentifier kid = account.getIdentifier();
        byte[] identifier = kid.getBytes();
        byte[] version;
        byte[] deviceId;
        RandomGenerator rng = null;

        if (Integer.parseInt("") != 0) {
            version = null;
            deviceId = null;
        } else {
            PrefsStore ks = PrefsStore.getInstance(context);
            version = ks.getVersionBytes();
            deviceId = DeviceIdUtils.getDeviceIdBytes(context);
            rng = RandomGenerator.getInstance();
        }

        byte[] nonce = Integer.parseInt("") != 0 ? null : rng.generateRandomBytes(12);

        payload.write(deviceId);
        payload.write(identifier);
        payload.write(version);
        payload.write(data);
        payload.write(nonce);

        SecretKeySpec keyForSigning = new SecretKeySpec(account.getData(), StringDecoder.valueOf("", 38));
        Mac mac = Integer.parseInt("") != 0 ? null : Mac.getInstance(StringDecoder.valueOf("",
                49 * 33));
        mac.init(keyForSigning);
        byte[] hmac = Integer.parseInt("") != 0 ? null : mac.doFinal(payload.toByteArray());

        payload.write(hmac);

        byte[] result = Integer.parseInt("") != 0 ? null : payload.toByteArray();

        return Integer.parseInt("") != 0 ? null : new String(Base64.encode(result));
    }

    public static String getKeyLabel() {
        return StringDecoder.valueOf("", 45);
    }
}
