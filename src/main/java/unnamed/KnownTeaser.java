/*
 * Holds a Jackson-bound teaser id and count, both nullable, and gives value equality, hashing and
 * a readable text form. Getters are written out alongside Lombok's @Getter. The mask constructor
 * builds an instance with chosen fields cleared, and copy$default builds a new instance from an
 * existing one and a mask.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@Getter
public final class KnownTeaser {

    /**
     * Returns the teaserId.
     */
    @JsonProperty("teaserId")
    private String teaserId;

    /**
     * Returns the count.
     */
    @JsonProperty("count")
    private Integer count;

    public KnownTeaser() {
        // The no-argument form leaves both fields null until their properties are set.
        this(null, null);
    }

    public KnownTeaser(String teaserId, Integer count) {
        this.teaserId = teaserId;
        this.count = count;
    }

    // Written out so that Kotlin callers, compiled before Lombok runs, see them.
    public String getTeaserId() {
        return teaserId;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Example: mask 2 keeps teaserId and clears count, and mask 3 clears both.
     */
    public KnownTeaser(String teaserId, Integer count, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces teaserId with null, and bit 2 replaces count.
        this((mask & 1) != 0 ? null : teaserId, (mask & 2) != 0 ? null : count);
    }

    public static KnownTeaser copy$default(KnownTeaser knownTeaser, String teaserId, Integer count, int mask) {
        if ((mask & 1) != 0) {
            teaserId = knownTeaser.teaserId;
        } else {
            teaserId = null;
        }
        if ((mask & 2) != 0) {
            count = knownTeaser.count;
        }
        return new KnownTeaser(teaserId, count);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KnownTeaser)) {
            return false;
        }
        KnownTeaser other = (KnownTeaser) obj;
        // Intrinsics.areEqual treats two nulls as equal, so teasers whose ids are both null are
        // compared by count alone.
        if (!Intrinsics.areEqual(this.teaserId, other.teaserId)) {
            return false;
        }
        return Intrinsics.areEqual(this.count, other.count);
    }

    @Override // java.lang.Object
    public int hashCode() {
        String id = this.teaserId;
        int countHash = 0;
        // Example: teaserId null and count 5 hash to 0 * 31 + 5 = 5.
        int hashCode = (id == null ? 0 : id.hashCode()) * 31;
        Integer count = this.count;
        if (count != null) {
            countHash = count.hashCode();
        }
        return hashCode + countHash;
    }

    @Override // java.lang.Object
    public String toString() {
        // Builds text such as "KnownTeaser(teaserId=abc, count=null)". A null field prints as the
        // word null.
        StringBuilder newBuilder = CategoryUiHelpers.newBuilder("KnownTeaser(teaserId=");
        newBuilder.append(this.teaserId);
        newBuilder.append(", count=");
        newBuilder.append(this.count);
        newBuilder.append(')');
        return newBuilder.toString();
    }
}
