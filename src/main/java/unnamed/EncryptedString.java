/*
 * Holds text in encrypted form together with the CryptoKey that produced it. fromChars draws a
 * random 12-byte nonce and encrypts with a CryptoKey built on it. On failure, it deletes the
 * stored key entry and tries once more. decrypt turns the stored bytes back into a String, and
 * equality and hashing look only at the byte pair.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Objects;

public final class EncryptedString implements Serializable {
    public final CryptoKey cipher;
    public final ByteArrayPair pair;

    public EncryptedString(ByteArrayPair encText, CryptoKey decryptor)
    {
        this.cipher = decryptor;
        this.pair = encText;
    }

    public static EncryptedString fromString(String plainString)
    {
        final char[] chars = plainString != null ? plainString.toCharArray() : null;
        // Null input gives null instead of throwing; fromPlainString, by contrast, throws on null.
        return chars != null ? fromChars(chars) : null;
    }

    public static EncryptedString fromPlainString(String string)
    {
        return fromChars(string.toCharArray());
    }

    public static EncryptedString fromChars(final char[] chars)
    {
        // A new nonce is drawn on each call, so encrypting the same text twice puts different
        // nonces in the pair.
        final SecureRandom secureRandom = new SecureRandom();
        final byte[] nonce = new byte[12];// NEVER REUSE THIS IV WITH SAME KEY
        secureRandom.nextBytes(nonce);
        final CryptoKey aesCipher = new CryptoKey(nonce);

        try {
            final byte[] byteText = CryptoUtils.charsToBytes(chars);
            final byte[] cipherBytes = aesCipher.engine.encrypt(byteText);
            return new EncryptedString(new ByteArrayPair(nonce, cipherBytes), aesCipher);
        } catch (EncryptionException encEx) {
            try {
                try {
                    // The retry happens only after this entry is deleted; a failure to delete is
                    // rethrown as KeyStoreException and ends the attempt.
                    KeyUtils.deleteKey("EasyAESGenericKey");
                } catch (CertificateException | NoSuchAlgorithmException | IOException | KeyStoreException e) {
                    throw new KeyStoreException(e);
                }
                // create a new key and try to encrypt
                final CryptoKey newKey = new CryptoKey(nonce);
                final byte[] byteText = CryptoUtils.charsToBytes(chars);
                return new EncryptedString(new ByteArrayPair(nonce, newKey.engine.encrypt(byteText)), newKey);
            } catch (KeyStoreException | EncryptionException e) {
                // If the retry fails too, the retry's error becomes the cause and the first
                // EncryptionException is attached as suppressed.
                final IllegalStateException illegalStateException = new IllegalStateException(e);
                illegalStateException.addSuppressed(encEx);
                throw illegalStateException;
            }
        }
    }

    public String decrypt()
    {
        try {
            // the pair holds (nonce, ciphertext)
            return new String(CryptoUtils.bytesToChars(cipher.engine.decrypt(this.pair.ivBytes)));
        } catch (AppException e) {
            // Decryption failures surface unchecked, as an IllegalStateException wrapping the
            // AppException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final EncryptedString that = (EncryptedString) o;
        // The CryptoKey is not compared, so two instances with equal pairs are equal whatever
        // their keys.
        return Objects.equals(pair, that.pair);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pair);
    }
}
