/*
 * Key object wrapping one `TrustRoots` value. Equality and hashing both defer to that value, so
 * two keys wrapping equal values are interchangeable, for example as map keys. The companion
 * instance built in the static block is not kept.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TrustRootKey extends ConstantsHolder {
    /**
     * Never null: the constructor rejects null before storing it.
     */
    public final TrustRoots trustRootIndex;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }

    static {
        new TrustRootKey.Companion(null);
    }

    public TrustRootKey(TrustRoots trustRootIndex) {
        Intrinsics.checkNotNullParameter(trustRootIndex, "trustRootIndex");
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public boolean equals(Object obj) {
        // A reference match returns early. Any other object is equal only if it is a
        // `TrustRootKey` whose wrapped value compares equal.
        if (obj == this) {
            return true;
        }
        if (obj instanceof TrustRootKey) {
            return Intrinsics.areEqual(((TrustRootKey) obj).trustRootIndex, this.trustRootIndex);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same wrapped value as `equals`, so equal keys always share a hash code.
        return this.trustRootIndex.hashCode();
    }
}
