package com.fenbevex.bestsignswtoken;

import ext.org.bouncycastle.crypto.InvalidCipherTextException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The token's cryptography: keys derived from a password or the device id (PBKDF2), files sealed
 * with AES-GCM, the secret kept under the password with length-preserving AES-CTR, and the
 * backend's RSA signature on its messages. The backend's public key is a setting: the system
 * property {@code bestsign.signing.key} (X.509, Base64).
 */
public final class CipherUtil {
    public static final String SIGNING_KEY_PROPERTY = "bestsign.signing.key";

    /** Salt of the key files written at enrolment (the RSA key pair). */
    public static final byte[] key = "fenbevex.keyfile".getBytes(StandardCharsets.UTF_8);
    public static final byte[] SALT = key;
    public static final byte[] defaultParams = key;
    /** Salt of the token bundle. */
    public static final byte[] iv = "fenbevex.bundle".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SECRET_SALT = "fenbevex.secret".getBytes(StandardCharsets.UTF_8);
    private static final int IV_LENGTH = 12;

    private CipherUtil() {
    }

    private static byte[] pbkdf2(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    public static byte[] deriveKey(String secret, byte[] salt, boolean unused) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return pbkdf2(secret, salt);
    }

    public static byte[] deriveKey(String secret, String salt, boolean unused) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return pbkdf2(secret, salt.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encrypt(String password, byte[] salt, byte[] data)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        try {
            byte[] nonce = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pbkdf2(password, salt), "AES"), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(nonce, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return out;
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new InvalidCipherTextException(e.getMessage());
        }
    }

    /** Opens what {@link #encrypt} sealed; a wrong password or changed data fails. */
    public static byte[] decrypt(String password, byte[] salt, byte[] data)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        if (data == null || data.length < IV_LENGTH + 16) {
            throw new InvalidCipherTextException("short input");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(pbkdf2(password, salt), "AES"),
                    new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new InvalidCipherTextException(e.getMessage());
        }
    }

    public static byte[] transform(String password, byte[] salt, byte[] data)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidCipherTextException {
        return decrypt(password, salt, data);
    }

    /** Puts the secret under the password (or takes it out), keeping its length. */
    public static byte[] crypt(String password, byte[] data, boolean encrypt)
            throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchProviderException, NoSuchPaddingException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(pbkdf2(password, SECRET_SALT), "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (InvalidKeySpecException | IllegalBlockSizeException | BadPaddingException e) {
            throw new InvalidKeyException(e);
        }
    }

    /** Reverses the bytes in place. */
    public static void reverse(byte[] bytes) {
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
    }

    /** Checks the backend's SHA256withRSA signature (Base64) over the content. */
    public static boolean verifySignature(String content, String signature)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, IllegalBlockSizeException,
            BadPaddingException, NoSuchProviderException, NoSuchPaddingException {
        String encodedKey = System.getProperty(SIGNING_KEY_PROPERTY, "");
        if (encodedKey.isEmpty() || content == null || signature == null) {
            return false;
        }
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(encodedKey)));
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(publicKey);
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (java.security.SignatureException | IllegalArgumentException e) {
            return false;
        }
    }
}
