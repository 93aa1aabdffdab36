/*
 * Encrypts bytes into one formatted string holding a Base64 IV and Base64 ciphertext, and turns
 * that string back into plaintext, using a Cipher whose transformation name comes from TextDecoder
 * or StringDecoder. encrypt draws a fresh IV the size of the cipher block from the shared
 * SecureRandom, encrypts, and formats IV, separator and ciphertext through a format string;
 * decrypt splits on the same separator, decodes both halves and decrypts. Both directions need the
 * same key, such as one from generateKey, and the same separator. Security exceptions leave
 * wrapped in RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Symmetric encryption helpers producing and reading Base64 encoded IV and ciphertext.
 */
public class AesUtil {

    /**
     * Shared by encrypt, which places it between the encoded IV and ciphertext, and decrypt, which
     * splits on it; String.split reads it as a regular expression, so characters with regex
     * meaning would change how the string splits.
     */
    private static String separator = "";
    /**
     * Created once in the static initializer and reused by randomBytes for every IV.
     */
    private static SecureRandom secureRandom;
    /**
     * Key length in bits handed to KeyGenerator.init in generateKey.
     */
    private static int KEY_SIZE = 256;

    static {
        try {
            secureRandom = new SecureRandom();
        } catch (ParseFailure pf) {
        }
    }

    /**
     * Returns the formatted IV-plus-ciphertext string for data under key; each call draws a new
     * random IV, so encrypting the same data twice gives different strings.
     */
    public static String encrypt(byte[] data, SecretKey key) {
        try {
            String separatorMarker = "";
            int flag = Integer.parseInt("");
            String fallbackMarker = "";
            String encodedIv = null;
            String transformation;
            String marker;
            int step;
            if (flag != 0) {
                step = 11;
                marker = "";
                transformation = null;
            } else {
                transformation = TextDecoder.equals(25, "");
                step = 7;
                marker = "";
            }
            int separatorIndex = 1;
            int blockSize;
            Cipher cipher;
            if (step != 0) {
                // The block size read here sets the IV length below, so the IV always matches the
                // transformation in use.
                cipher = Cipher.getInstance(transformation);
                blockSize = cipher.getBlockSize();
                marker = "";
                step = 0;
            } else {
                step += 5;
                cipher = null;
                blockSize = 1;
            }

            // Create initialization vector and encrypt
            byte[] iv;
            IvParameterSpec ivParams;
            if (Integer.parseInt(marker) != 0) {
                step += 14;
                iv = null;
                ivParams = null;
            } else {
                // randomBytes fills a new array from the shared SecureRandom; IvParameterSpec
                // keeps it for init.
                iv = randomBytes(blockSize);
                ivParams = new IvParameterSpec(iv);
                step += 15;
                marker = "";
            }
            if (step != 0) {
                // init has to run after the IV exists and before doFinal; encrypt mode with an
                // explicit IV makes the cipher start from exactly these bytes, which decrypt later
                // reads back from the string.
                cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
                marker = "";
                step = 0;
            } else {
                step += 15;
            }
            byte[] ciphertext;
            if (Integer.parseInt(marker) != 0) {
                step += 12;
                ciphertext = null;
            } else {
                // doFinal processes all of data in one call, including any padding the
                // transformation adds.
                ciphertext = cipher.doFinal(data);
                step += 3;
                marker = "";
            }

            // Combine IV and encrypted data for later decryption, Base64 encoded
            int formatKeyBase;
            int formatKeyOffset;
            // The format-string key is formatKeyBase minus formatKeyOffset: -54 - (-59) = 5 on
            // this branch, 0 - 0 = 0 on the other.
            if (step != 0) {
                formatKeyBase = -54;
                formatKeyOffset = -59;
                marker = "";
                step = 0;
            } else {
                step += 15;
                ciphertext = null;
                formatKeyBase = 0;
                formatKeyOffset = 0;
            }
            String format;
            if (Integer.parseInt(marker) != 0) {
                step += 5;
                format = null;
            } else {
                format = TextDecoder.equals(formatKeyBase - formatKeyOffset, "");
                step += 7;
                marker = "";
            }
            Object[] arguments;
            Object[] allArguments;
            int argumentStep;
            if (step != 0) {
                // Three slots: index 0 for the encoded IV, 1 for the separator, 2 for the encoded
                // ciphertext; arguments and allArguments point at the same array, so writes
                // through either reach String.format.
                arguments = new Object[3];
                marker = "";
                allArguments = arguments;
                argumentStep = 0;
            } else {
                argumentStep = step + 7;
                arguments = null;
                allArguments = null;
            }
            int ivIndex;
            if (Integer.parseInt(marker) != 0) {
                argumentStep += 15;
                ivIndex = 1;
                fallbackMarker = marker;
            } else {
                // NO_WRAP keeps line breaks out of the IV text, so the later split sees only the
                // separator.
                encodedIv = encodeBase64(iv);
                argumentStep += 9;
                ivIndex = 0;
            }
            if (argumentStep != 0) {
                arguments[ivIndex] = encodedIv;
                arguments = allArguments;
            } else {
                separatorMarker = fallbackMarker;
                separatorIndex = 0;
            }
            // separatorIndex keeps its starting value 1 unless the fallback branch above reset it
            // to 0.
            if (Integer.parseInt(separatorMarker) == 0) {
                arguments[separatorIndex] = separator;
                arguments = allArguments;
            }
            arguments[2] = encodeBase64(ciphertext);
            // The format string decides the final layout; decrypt reads parts[0] as the IV and
            // parts[1] as the ciphertext, so the layout must keep that order with the separator
            // between.
            return String.format(format, allArguments);
        } catch (GeneralSecurityException e) {
            // A GeneralSecurityException from getInstance, init or doFinal leaves as an unchecked
            // RuntimeException carrying the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reverses encrypt: combined must split on separator into exactly two pieces, the Base64 IV
     * then the Base64 ciphertext, and key must be the one used to encrypt.
     */
    public static byte[] decrypt(String combined, SecretKey key) {
        try {
            String initMarker = "";
            String[] parts = combined.split(separator);
            // A string with no separator, or with extra separators, gives a piece count other than
            // 2 and is rejected before any decoding.
            if (parts.length != 2) {
                throw new IllegalArgumentException(StringDecoder.valueOf("", -46));
            }

            // Get the initialization vector and ciphertext
            int transformKey = 0;
            // The first piece is decoded into payload here and moved to iv in the branch below,
            // after which payload holds the decoded ciphertext.
            byte[] payload = decodeBase64(parts[0]);
            int flag = Integer.parseInt("");
            String fallbackMarker = "";
            IvParameterSpec ivParams = null;
            String marker;
            int step;
            byte[] iv;
            if (flag != 0) {
                marker = "";
                step = 10;
                iv = null;
            } else {
                byte[] ciphertext = decodeBase64(parts[1]);
                marker = "";
                step = 7;
                iv = payload;
                payload = ciphertext;
            }
            int counter;
            String transformation;
            if (step != 0) {
                marker = "";
                counter = 0;
                transformKey = 19;
                transformation = "";
            } else {
                counter = step + 10;
                payload = null;
                transformation = null;
            }
            int cipherStep;
            if (Integer.parseInt(marker) != 0) {
                cipherStep = counter + 7;
                fallbackMarker = marker;
            } else {
                // The decoding key is transformKey squared: 19 * 19 = 361 on the first branch
                // above, 0 * 0 = 0 otherwise.
                transformation = StringDecoder.valueOf(transformation, transformKey * transformKey);
                cipherStep = counter + 2;
            }
            Cipher cipher;
            if (cipherStep != 0) {
                cipher = Cipher.getInstance(transformation);
                // The IV taken from the string is fed back unchanged so decryption starts from the
                // same state encryption used.
                ivParams = new IvParameterSpec(iv);
            } else {
                initMarker = fallbackMarker;
                cipher = null;
            }
            if (Integer.parseInt(initMarker) == 0) {
                cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
            }

            // doFinal can throw a GeneralSecurityException, wrapped below, for example when the
            // padding does not check out after a wrong key or altered ciphertext.
            return cipher.doFinal(payload);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decodes without expecting line breaks, matching encodeBase64.
     */
    private static byte[] decodeBase64(String string) {
        try {
            return Base64.decode(string, Base64.NO_WRAP);
        } catch (ParseFailure pf) {
            return null;
        }
    }

    /**
     * NO_WRAP keeps the output on one line with no trailing newline.
     */
    private static String encodeBase64(byte[] bytes) {
        try {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (ParseFailure pf) {
            return null;
        }
    }

    /**
     * When called from encrypt, size is the cipher block size.
     */
    private static byte[] randomBytes(int size) {
        try {
            byte[] bytes = new byte[size];
            secureRandom.nextBytes(bytes);
            return bytes;
        } catch (ParseFailure pf) {
            return null;
        }
    }

    /**
     * Builds a KeyGenerator for the algorithm name from StringDecoder, sizes it to KEY_SIZE bits
     * (256) and returns a new random key; an unavailable algorithm surfaces as RuntimeException.
     */
    public static SecretKey generateKey() {
        try {
            String algorithm = "";
            int step;
            if (Integer.parseInt("") != 0) {
                step = 5;
            } else {
                algorithm = StringDecoder.valueOf("", 4);
                step = 6;
            }
            KeyGenerator keyGen;
            if (step != 0) {
                keyGen = KeyGenerator.getInstance(algorithm);
                keyGen.init(KEY_SIZE);
            } else {
                keyGen = null;
            }
            return keyGen.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getTransformName() {
        return StringDecoder.valueOf("", -2);
    }
}
