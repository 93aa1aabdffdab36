/*
 * Jackson-mapped holder for a nullable list of KnownTeaser entries, read from the "knownTeasers"
 * JSON key. equals, hashCode and toString depend only on that list. The getter returns the stored
 * list itself, not a copy.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class TeaserFrequencyLimits {
    @JsonProperty("knownTeasers")
    private List<KnownTeaser> knownTeasers;

    public TeaserFrequencyLimits() {
        // Mask 1 makes the masked constructor ignore its argument, so knownTeasers starts out
        // null.
        this(null, 1, null);
    }

    public TeaserFrequencyLimits(List<KnownTeaser> knownTeasers) {
        this.knownTeasers = knownTeasers;
    }

    public final List<KnownTeaser> getKnownTeasers() {
        return this.knownTeasers;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TeaserFrequencyLimits)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.knownTeasers, ((TeaserFrequencyLimits) obj).knownTeasers)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<KnownTeaser> knownTeasers = this.knownTeasers;
        if (knownTeasers == null) {
            return 0;
        }
        // A null list hashes to 0, while an empty list hashes to 1 under the List contract, so
        // null and empty also differ under equals.
        return knownTeasers.hashCode();
    }

    @Override
    public String toString() {
        return StringBuilders.newBuilder("JSONTeaserFrequencyLimits(knownTeasers=").append(this.knownTeasers).append(')').toString();
    }

    public TeaserFrequencyLimits(List knownTeasers, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of mask marks the list as omitted and sets it to null; with the bit clear the list
        // is kept as given.
        this((mask & 1) != 0 ? null : knownTeasers);
    }
}
