package unnamed;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding under one settable key. Encrypted data is the random 16-byte IV followed by
 * the ciphertext; hash is SHA-256 (ChecksumCipherCodec takes its checksum from it).
 */
public class AesCbcCipher {
    private byte[] key;

    /** Makes a new random key of the given bit length the current one and returns its bytes. */
    public byte[] setKeyToEncrypt(int bits) {
        byte[] newKey = new byte[bits / 8];
        new SecureRandom().nextBytes(newKey);
        setKeyForDecryption(newKey);
        return newKey;
    }

    /** Makes the given key the one that encrypt and decrypt use. */
    public void setKeyForDecryption(byte[] keyBytes) {
        this.key = Arrays.copyOf(keyBytes, keyBytes.length);
    }

    public byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(byte[] plain) throws EncryptionException {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain);
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new EncryptionException(e);
        }
    }

    public byte[] decrypt(byte[] encrypted) throws AppException {
        if (encrypted.length < 16) {
            throw new AppException();
        }
        try {
            return cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(encrypted, 16)).doFinal(encrypted, 16, encrypted.length - 16);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new AppException(e);
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        if (key == null) {
            throw new GeneralSecurityException("no key set");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
