package com.fenbevex.bestsignswtoken;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;
import ext.org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.Callable;

import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 代表请求的一次异步安全任务
 */
public class SignatureTask implements Callable<String> {

    public static String getEmptyCheck() {
        return StringXor.equals(-5, "");
    }

    private final FenbeVexManager session;

    private final byte[] nonce;
    private final byte[] payload;
    private final PayloadBuilder keyProvider;
    private final String secret;

    public SignatureTask(FenbeVexManager session,
                         byte[] nonce,
                         byte[] data,
                         PayloadBuilder keyProvider,
                         String secret) {
        this.nonce = nonce;
        this.payload = data;
        this.keyProvider = keyProvider;
        this.secret = secret;
        this.session = session;
    }

    @Override
    public String call() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchPaddingException {
        try {

            long timestamp = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder();
            builder.append(timestamp);

            String deviceId = builder.append("").toString();

            int randomBytesLength = 12;
            ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);

            byte[] payload = buffer.putLong(timestamp).array();

            // 时间戳字节在原数组上变换
            CipherUtil.reverse(payload);
            byte[] randomBytes = new byte[randomBytesLength];

            RandomGenerator.getInstance().getRandom().nextBytes(randomBytes);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(this.payload);
            baos.write(keyProvider.getIdentifier().getBytes());
            baos.write(nonce);
            baos.write(payload);
            byte[] ciphertext = baos.toByteArray();

            String secret = this.secret;
            byte[] negotiated = keyProvider.getNonce();
            byte[] derivedKey = CipherUtil.deriveKey(secret, negotiated, false);
            SecretKeySpec dataKey = new SecretKeySpec(derivedKey, StringDecoder.valueOf("", 60));

            Mac mac = Mac.getInstance(StringDecoder.valueOf("", 66));
            mac.init(dataKey);
            byte[] macForData = mac.doFinal(ciphertext);

            mac.reset();
            baos.reset();
            baos.write(ciphertext);
            baos.write(macForData);
            baos.write(randomBytes);

            SecretKeySpec macKey = new SecretKeySpec(keyProvider.getData(), StringDecoder.valueOf("", 4));
            Mac macGroup = Mac.getInstance(StringDecoder.valueOf("", 1045));
            macGroup.init(macKey);


            byte[] macForGroup = macGroup.doFinal(baos.toByteArray());

            baos.write(macForGroup);
            byte[] encoded = Base64.encode(baos.toByteArray());
            this.session.setDeviceId(deviceId);
            return new String(encoded);
        } catch (ValidationException3 e) {
            return null;
        }
    }
}
