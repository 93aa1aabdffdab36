package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A key writes its identity into the digest. equals and hashCode are part of the key contract.
 */
public interface CacheKey {
    public final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    void updateDigest(final MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
