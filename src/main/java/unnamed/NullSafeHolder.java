/*
 * Holds only the nested Key type. A Key equals itself and differs from non-Key objects, but
 * comparing it with any other Key, like calling hashCode, ends in a NullPointerException.
 */
package unnamed;

import java.util.Objects;

public final class NullSafeHolder<L> {

    public static final class Key<L> {

        // Comparing two keys always throws a NullPointerException.
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof Key) {
                Objects.requireNonNull((Key) other);
                throw null;
            }

            return false;
        }

        // Always throws a NullPointerException.
        @Override
        public final int hashCode() {
            System.identityHashCode(null);
            throw null;
        }
    }
}
