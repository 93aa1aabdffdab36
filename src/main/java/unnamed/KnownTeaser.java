package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * Teaser id and count read from JSON. Lombok generates the getters.
 */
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
        this(null, null);
    }

    public KnownTeaser(String str, Integer num) {
        this.teaserId = str;
        this.count = num;
    }

    // Written out so that Kotlin callers, compiled before Lombok runs, see them.
    public String getTeaserId() {
        return teaserId;
    }

    public Integer getCount() {
        return count;
    }

    public KnownTeaser(String str, Integer num, int i, DefaultConstructorMarker marker) {
        // Bit 1 of i replaces str with null, and bit 2 replaces num.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : num);
    }

    public static KnownTeaser copy$default(KnownTeaser jSONKnownTeaser, String str, Integer num, int i) {
        if ((i & 1) != 0) {
            str = jSONKnownTeaser.teaserId;
        } else {
            str = null;
        }
        if ((i & 2) != 0) {
            num = jSONKnownTeaser.count;
        }
        return new KnownTeaser(str, num);
    }

    /**
     * Compares the id and the count, both null-safe.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KnownTeaser)) {
            return false;
        }
        KnownTeaser jSONKnownTeaser = (KnownTeaser) obj;
        if (!Intrinsics.areEqual(this.teaserId, jSONKnownTeaser.teaserId)) {
            return false;
        }
        return Intrinsics.areEqual(this.count, jSONKnownTeaser.count);
    }

    @Override // java.lang.Object
    public int hashCode() {
        String str = this.teaserId;
        int i = 0;
        // Example: id "a" and count 2 give 97 * 31 + 2 = 3009. A null field counts as 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        Integer num = this.count;
        if (num != null) {
            i = num.hashCode();
        }
        return hashCode + i;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder newBuilder = CategoryUiHelpers.newBuilder("KnownTeaser(teaserId=");
        newBuilder.append(this.teaserId);
        newBuilder.append(", count=");
        newBuilder.append(this.count);
        newBuilder.append(')');
        return newBuilder.toString();
    }
}
