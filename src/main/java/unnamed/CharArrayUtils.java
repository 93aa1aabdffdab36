package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of texts that must not be written out in plain form, e.g. in log lines.
 */
public final class CharArrayUtils {

    private CharArrayUtils() {
    }

    /** The MD5 digest of the UTF-8 bytes of text, as 32 lower-case hex characters. */
    public static String md5Hex(String text) {
        try {
            return BytesUtil.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
