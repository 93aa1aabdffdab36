/*
 * Immutable value pairing a set of pins with an optional ConstantsHolder config. DEFAULT is built
 * once in the static initializer from a fresh Builder's list and no config. withConfig derives a
 * variant that reuses the same pins set object and changes only the config, so callers can vary
 * DEFAULT without rebuilding pins.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CertificatePins {
    public static final CertificatePins DEFAULT;
    public final ConstantsHolder config;
    public final Set<Object> pins;

    static {
        new Companion(null);
        Builder builder = new Builder();
        // The Builder list starts empty, so DEFAULT holds an empty pin set, and mask 2 leaves its
        // config null.
        DEFAULT = new CertificatePins(CollectionUtils.toSet(builder.pins), null, 2, null);
    }

    public CertificatePins(Set<Object> pins, ConstantsHolder config) {
        // Null pins fail here at construction, which is why hashCode can call pins.hashCode()
        // without a check.
        Intrinsics.checkNotNullParameter(pins, "pins");
        this.pins = pins;
        this.config = config;
    }

    public final CertificatePins withConfig(ConstantsHolder config) {
        // When the configs match, this instance is returned instead of a copy; areEqual also
        // counts two null configs as equal.
        if (Intrinsics.areEqual(this.config, config)) {
            return this;
        }
        return new CertificatePins(this.pins, config);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CertificatePins) {
            CertificatePins certificatePins = (CertificatePins) obj;
            if (Intrinsics.areEqual(certificatePins.pins, this.pins) && Intrinsics.areEqual(certificatePins.config, this.config)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: an empty set hashes to 0, giving (0 + 1517) * 41 = 62197, and a null config
        // then adds 0.
        int hashCode = (this.pins.hashCode() + 1517) * 41;
        ConstantsHolder constantsHolder = this.config;
        return hashCode + (constantsHolder != null ? constantsHolder.hashCode() : 0);
    }

    public CertificatePins(Set set, ConstantsHolder constantsHolder, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of i marks config as omitted and sets it to null; the pins set is always used as
        // given.
        this(set, (i & 2) != 0 ? null : constantsHolder);
    }

    public static final class Builder {
        public final List<Object> pins = new ArrayList<>();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
