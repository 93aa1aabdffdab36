/*
 * Static helpers for hex and byte/char conversion, hashing, password-based AES text encryption and
 * reading the app signing certificate. encryptWithParams and decrypt share a text format of three
 * hex fields separated by 'G' (salt, IV, ciphertext). Both derive the AES key through
 * KeyUtils.deriveKey, so decryption only succeeds with the same password, key length and iteration
 * count used to encrypt. toHex and hexToBytes carry byte arrays to text and back, and
 * getAppSignatureHash combines getSignature with SHA-256 and toHex.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {

    /**
     * Each byte becomes two lowercase hex digits, high nibble first, e.g. 0xAB gives "ab" and -1
     * gives "ff"; null yields an empty string.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            r.append("0123456789abcdef".charAt((b >> 4) & 0x0F)).append("0123456789abcdef".charAt(b & 0x0F));
        }
        return r.toString();
    }

    /**
     * Packs each pair of bytes big-endian into one char, e.g. bytes 0x12, 0x34 give the char
     * 0x1234; an odd trailing byte is dropped and null yields an empty array.
     */
    public static char[] bytesToChars(byte[] bytes) {
        if (bytes == null) {
            return new char[0];
        }
        char[] chars = new char[bytes.length >> 1];
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (((bytes[index << 1] & 0x00ff) << 8) + (bytes[(index << 1) + 1] & 0x00ff));
        }
        return chars;
    }

    /**
     * Reverses bytesToChars: each char becomes two bytes, high byte first, so the result is always
     * twice the input length.
     */
    public static byte[] charsToBytes(char[] chars) {
        if (chars == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[chars.length << 1];
        for (int index = 0; index < chars.length; index++) {
            bytes[index << 1] = (byte) ((chars[index] & 0xff00) >> 8);
            bytes[(index << 1) + 1] = (byte) (chars[index] & 0x00ff);
        }
        return bytes;
    }

    /**
     * Returns the uppercase hex of the SHA-256 digest of the first signing certificate; when
     * getSignature returns null the package name is returned instead.
     */
    public static String getAppSignatureHash() {
        final Signature appSig = getSignature();
        String hash = "";

        if (appSig != null) {
            byte[] dataArray = appSig.toByteArray();

            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("SHA-256");
                digest.update(dataArray);
                byte[] messageDigest = digest.digest();
                hash = toHex(messageDigest);
            } catch (NoSuchAlgorithmException e) {
                int logLevel = LogConfig.logLevel;
                hash = null;
            }
            hash = hash.toUpperCase();
        }

        return TextUtils.isEmpty(hash) ? App.instance.getPackageName() : hash;
    }

    public static class DecryptionException extends RuntimeException {
        public DecryptionException(Throwable cause) {
            super(cause);
        }
    }

    public static class CryptoException extends RuntimeException {
        public CryptoException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Uses an 8-byte salt and passes 256 and 64 to the key derivation, so text encrypted here must
     * be decrypted with those same two values.
     */
    public static String encrypt(String password, String data) {
        return encryptWithParams(password, data, 8, 256, 64);
    }

    /**
     * A fresh random salt and IV are generated on every call, so encrypting the same text twice
     * gives different output; any failure, including key derivation, is rethrown as
     * CryptoException.
     */
    public static String encryptWithParams(String password, String data, int salt_len, int key_len, int keygenerator_iterations) {
        String hEncrypt = "";

        SecureRandom random = new SecureRandom();
        //generate salt in bytes
        byte[] salt_bytes = new byte[salt_len];
        random.nextBytes(salt_bytes);

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] iv_bytes = new byte[cipher.getBlockSize()];
            random.nextBytes(iv_bytes);
            IvParameterSpec iv = new IvParameterSpec(iv_bytes);
            SecretKey key = KeyUtils.deriveKey(salt_bytes, password, key_len, keygenerator_iterations);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));

            // 'G' is not a hex digit, so decrypt can split the three fields on it unambiguously;
            // the IV length equals the cipher block size.
            hEncrypt = toHex(salt_bytes) + "G" + toHex(iv_bytes) + "G" + toHex(encrypted);

        } catch (Exception e) {
            throw new CryptoException(e);
        }
        return hEncrypt;
    }

    /**
     * Expects the format written by encryptWithParams. Splitting and hex parsing run outside the
     * try, so a string with fewer than three fields or bad hex fails with the raw runtime
     * exception, while cipher failures such as bad padding surface as DecryptionException.
     */
    public static String decrypt(String password, String hashedEncryptedData, int key_len, int keygenerator_iterations) {
        String[] encryptedData = hashedEncryptedData.split("G");
        byte[] salt_part = hexToBytes(encryptedData[0]);
        byte[] iv_part = hexToBytes(encryptedData[1]);
        byte[] cipherText_part = hexToBytes(encryptedData[2]);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKey key = KeyUtils.deriveKey(salt_part, password, key_len, keygenerator_iterations);
            IvParameterSpec iv = new IvParameterSpec(iv_part);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] recoveredPlainText = cipher.doFinal(cipherText_part);
            return new String(recoveredPlainText, "UTF-8");
        } catch (Exception e) {
            throw new DecryptionException(e);
        }
    }

    /**
     * Uses 20 random bytes, so the result is always 40 lowercase hex characters.
     */
    public static String randomHex() {
        SecureRandom rnd = new SecureRandom();
        byte[] rndbytes = new byte[20];
        rnd.nextBytes(rndbytes);
        return toHex(rndbytes);
    }

    /**
     * Returns only the first signature reported for this package, or null when none is reported or
     * the package lookup fails.
     */
    public static Signature getSignature() {
        try {
            PackageManager packageManager = App.getService(PackageManager.class);
            PackageInfo packageInfo = packageManager.getPackageInfo(App.instance.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns null instead of
     * throwing if MD5 is unavailable.
     */
    public static String md5Hex(String datastring) {
        String ret = null;
        byte[] data = datastring.getBytes();

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] messageDigest = digest.digest();
            ret = CryptoUtils.toHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            int logLevel = LogConfig.logLevel;
        }
        return ret;
    }

    /**
     * Returns null instead of throwing if SHA-1 is unavailable.
     */
    public static String sha1Hex(byte[] dataArray) {
        String ret = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(dataArray);
            byte[] messageDigest = digest.digest();
            ret = CryptoUtils.toHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            int logLevel = LogConfig.logLevel;
        }
        return ret;
    }

    /**
     * Reads two hex digits per byte, in either case; an odd trailing digit is ignored and a
     * non-hex pair throws NumberFormatException. For example "ff" parses to 255, which byteValue
     * turns into -1.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return bytes;
    }

    /**
     * Overwrites the array in place with the characters of "RuntimeException" repeated, e.g. a
     * 3-char array becomes R, u, n; the filled contents are then written to /dev/null and a
     * garbage collection is requested.
     */
    public static void wipe(char[] data) {
        if (data == null) {
            return;
        }

        char[] markerData = new String("RuntimeException").toCharArray();
        for (int index = 0; index < data.length; index++) {
            data[index] = markerData[index % markerData.length];
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream("/dev/null");
            fos.write(charsToBytes(data));
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // do nothing
        } finally {
            // close, no matter what happend
            try {
                // Closing again after the close inside the try has no further effect on a
                // FileOutputStream, and it covers the path where write or flush threw.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }

        System.gc();
    }

}
