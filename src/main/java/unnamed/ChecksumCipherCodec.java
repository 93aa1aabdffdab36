/*
 * Turns bytes into encrypted Base64 text and back, guarding the payload with a truncated hash.
 * wrapAndEncodeText prepends the first checksumLength bytes of cipher.hash(data), encrypts the
 * combined array, and Base64-encodes it without line breaks. decodeText converts the text back to
 * bytes, and verifyAndUnwrap decodes and decrypts them, splits off the checksum, and compares it
 * with one it computes again. Both directions must use the same cipher, charset and
 * checksumLength, or the comparison fails.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Objects;

/** Adapters from Java strings to bytes with a configurable checksum. */
public class ChecksumCipherCodec {

    public final AesCbcCipher cipher;
    public final String charsetName;
    public final int checksumLength;

    /**
     * @param checksumLength length of checksum in number of bytes
     */
    public ChecksumCipherCodec(AesCbcCipher cipher, String charsetName, int checksumLength) {
        this.cipher = cipher;
        this.charsetName = charsetName;
        this.checksumLength = checksumLength;
    }

    public String wrapAndEncodeText(byte[] data) throws EncryptionException {
        Objects.requireNonNull(data);

        byte[] hash = cipher.hash(data);
        // A hash shorter than checksumLength cannot fill the prefix, so the call fails instead of
        // copying past the end of the hash.
        if (hash.length < checksumLength) {
            throw new EncryptionException();
        }

        // Prepend checksum to data.
        byte[] unencryptedData = new byte[checksumLength + data.length];
        // Layout is checksum then data: with checksumLength 4 and 10 data bytes, bytes 0-3 hold
        // the start of the hash and bytes 4-13 hold the data.
        System.arraycopy(hash, 0, unencryptedData, 0, checksumLength);
        System.arraycopy(data, 0, unencryptedData, checksumLength, data.length);

        byte[] encryptedBytes = cipher.encrypt(unencryptedData);
        byte[] bytes = Base64.encode(encryptedBytes, Base64.NO_WRAP);
        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException();
        }
    }

    public byte[] decodeText(String text) throws AppException {
        Objects.requireNonNull(text);

        final byte[] bytes;
        try {
            bytes = text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException();
        }

        return verifyAndUnwrap(bytes);
    }

    public final byte[] verifyAndUnwrap(byte[] bytes) throws AppException {
        Objects.requireNonNull(bytes);

        byte[] encryptedBytes = Base64.decode(bytes, Base64.NO_WRAP);
        byte[] decryptedBytes = cipher.decrypt(encryptedBytes);

        if (decryptedBytes.length < checksumLength) {
            // The decrypted data must contain at least the checksum bytes.
            throw new AppException();
        }

        byte[] checksumFragment = Arrays.copyOfRange(decryptedBytes, 0, checksumLength);
        byte[] rawEncodedNumber = Arrays.copyOfRange(decryptedBytes, checksumLength, decryptedBytes.length);

        byte[] hash = cipher.hash(rawEncodedNumber);
        // Hashes only the payload, matching how wrapAndEncodeText hashed data before prepending
        // the checksum; any altered or mismatched bytes end in AppException.
        byte[] calculatedChecksum = Arrays.copyOfRange(hash, 0, checksumLength);

        if (!Arrays.equals(calculatedChecksum, checksumFragment)) {
            throw new AppException();
        }

        return rawEncodedNumber;
    }

}
