/*
 * Cache-key singleton that adds nothing to a digest, so it leaves any combined key unchanged.
 */
package unnamed;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
