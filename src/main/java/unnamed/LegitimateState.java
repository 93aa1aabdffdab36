/*
 * Immutable value pairing two non-null strings, info and bsIdentifier; equality, hashing and
 * printing all use both.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class LegitimateState {
    public final String info;

    public final String bsIdentifier;

    public LegitimateState(String info, String bsIdentifier) {
        // Null arguments fail here, which lets hashCode call both fields without checks.
        Intrinsics.checkNotNullParameter(info, "info");
        Intrinsics.checkNotNullParameter(bsIdentifier, "bsIdentifier");
        this.info = info;
        this.bsIdentifier = bsIdentifier;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LegitimateState)) {
            return false;
        }
        LegitimateState it = (LegitimateState) other;
        if (!Intrinsics.areEqual(this.info, it.info)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bsIdentifier, it.bsIdentifier)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines as 31 times the info hash plus the bsIdentifier hash: info a (97) and
        // bsIdentifier b (98) give 3105.
        return (this.info.hashCode() * 31) + this.bsIdentifier.hashCode();
    }

    public String toString() {
        // Prints as LegitimateState(info=x, bsIdentifier=y).
        return "LegitimateState(info=" + this.info + ", bsIdentifier=" + this.bsIdentifier + ')';
    }
}
