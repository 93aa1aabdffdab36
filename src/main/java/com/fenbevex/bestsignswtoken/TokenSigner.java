package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.util.Log;

import ext.org.bouncycastle.util.encoders.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class which provides functionality to calculate the signature of the provided payload.
 * Its end output is the fully prepared request, delivered to the callback.
 */
public class TokenSigner implements Callable<Boolean> {

    private static final String EMPTY = "";

    private final Context context;
    private final FenbeVexManager callback;
    private final PayloadBuilder account;
    private final String payload;
    private final String password;
    private final byte[] salt;
    private final byte[] keyBytes;
    private final boolean fromStorage;

    /**
     * @param context        The application context.
     * @param callback       Callback where the final request is delivered.
     * @param payloadBase64  Payload to sign.
     * @param account        Account whose data is used for the request.
     * @param password       Password as inputted by user.
     * @param fromStorage    Whether the MAC key is read from storage instead of derived from the password.
     * @param salt           Salt for the payload digest.
     * @param keyBytes       PKCS8 encoded private key for signing the payload.
     */
    public TokenSigner(Context context,
                       FenbeVexManager callback,
                       String payloadBase64,
                       PayloadBuilder account,
                       String password,
                       boolean fromStorage,
                       byte[] salt,
                       byte[] keyBytes) {

        this.callback = callback;
        this.payload = payloadBase64;
        this.account = account;
        this.password = password;
        this.fromStorage = fromStorage;
        this.salt = salt;
        this.keyBytes = keyBytes;
        this.context = context;
    }


    public static String getLabel() {
        return  StringDecoder.valueOf(TokenSigner.EMPTY, 5);
    }

    /**
     * Convenience method to create a private key based on supplied byte array
     * according to the PKCS8 specification.
     *
     * @param privateKeyBytes Private key bytes, PKCS8 encoded, not Base64 encoded.
     * @return RSA private key.
     * @throws NoSuchAlgorithmException Occurs when the key algorithm is not available.
     * @throws NoSuchProviderException Occurs when the provider is not available.
     * @throws InvalidKeySpecException Occurs when key parsing failed.
     */
    private static RSAPrivateKey parsePrivateKey(byte[] privateKeyBytes)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {

        KeyFactory kf = null;
        if (Integer.parseInt("") == 0) {
            kf = KeyFactory.getInstance(StringDecoder.valueOf("", -49), StringDecoder.valueOf(
                    "", 12 - 20));
        }
        return (RSAPrivateKey) kf.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
    }

    /**
     * Builds the signed request and hands it to the callback.
     *
     * @return Whether the request was successfully generated.
     */
    @Override
    public Boolean call() {
        try {
            final int version = PrefsStore.getInstance(this.context).getVersion();
            final String deviceId = DeviceIdUtils.getDeviceIdDecimal(this.context);

            RSAPrivateKey privateKey = TokenSigner.parsePrivateKey(this.keyBytes);

            // salted digest of the payload
            MessageDigest sha = MessageDigest.getInstance(StringDecoder.valueOf("", -107));
            sha.update(this.salt);
            byte[] saltResponse = sha.digest(this.payload.getBytes());

            // encrypt with private key
            Cipher rsaC = Cipher.getInstance(StringDecoder.valueOf("", 1078 / 235),
                    StringDecoder.valueOf("", 1032 / 177));
            rsaC.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] ecryptedSaltResponse = rsaC.doFinal(saltResponse);

            // MAC key from storage or derived from password
            byte[] aesKey;
            if (this.fromStorage) {
                PrivateKeyDecryptor decryptor = new PrivateKeyDecryptor(this.context);
                aesKey = decryptor.call();
                if (aesKey == null) {
                    return false;
                }
            } else {
                String keyDerivationSecret;
                if (Integer.parseInt("") != 0) {
                    keyDerivationSecret = null;
                } else {
                    keyDerivationSecret = DeviceIdUtils.toHex(this.account.getNonce());
                }
                aesKey = CipherUtil.deriveKey(this.password, keyDerivationSecret, false);
            }
            SecretKeySpec derivedKey = new SecretKeySpec(aesKey, StringDecoder.valueOf("", -94));
            Mac mac;
            if (Integer.parseInt("") != 0) {
                mac = null;
            } else {
                mac = Mac.getInstance(StringDecoder.valueOf("", 809 / 188));
                mac.init(derivedKey);
            }

            byte[] payloadSig = mac.doFinal(ecryptedSaltResponse);

            long requestTimestamp = System.currentTimeMillis();
            String deviceIdAndTimestamp;
            if (Integer.parseInt("") != 0) {
                deviceIdAndTimestamp = null;
            } else {
                deviceIdAndTimestamp = new StringBuilder().append(
                        requestTimestamp).append("").toString();
            }
            this.callback.setDeviceId(deviceIdAndTimestamp);

            PayloadBuilder accountData = this.account;
            StringBuffer socketMsg;
            if (Integer.parseInt("") != 0) {
                socketMsg = null;
            } else {
                socketMsg = new StringBuffer();
                socketMsg.append(2).append(':')
                         .append(Integer.parseInt("") != 0 ? 0 : version).append(':')
                         .append(deviceId)
                         .append(Integer.parseInt("") != 0 ? 0 : ':')
                         .append(accountData.getIdentifier().getHashString()).append(':')
                         .append(Integer.parseInt("") != 0 ? 0 : this.payload)
                         .append(Integer.parseInt("") != 0 ? 0 : ':')
                         .append(Integer.parseInt("") != 0 ? null
                                                           : new String(Base64.encode(ecryptedSaltResponse))).append(':')
                         .append(Integer.parseInt("") != 0 ? null
                                                           : new String(Base64.encode(payloadSig))).append(':');
                socketMsg.append(Integer.parseInt("") != 0 ? null : deviceIdAndTimestamp);
            }
            this.callback.sendRequest(socketMsg.toString());

            return true;
        } catch (final Exception e) {
            Log.getStackTraceString(e);
            return false;
        }
    }
}
