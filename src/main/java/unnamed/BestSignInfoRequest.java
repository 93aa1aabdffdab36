/*
 * Jackson-mapped request holding one nullable info string under the "info" JSON key, with
 * equality, hashing and toString built only from that value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class BestSignInfoRequest {
    @JsonProperty("info")
    private String info;

    public BestSignInfoRequest() {
        // Passing mask 1 makes the masked constructor drop its info argument, so the instance
        // starts with info set to null.
        this(null, 1, null);
    }

    public BestSignInfoRequest(String info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BestSignInfoRequest)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.info, ((BestSignInfoRequest) obj).info)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String info = this.info;
        if (info == null) {
            return 0;
        }
        // A null info hashes to 0, so two empty requests agree under both equals and hashCode.
        return info.hashCode();
    }

    @Override
    public String toString() {
        return StringHelper.finish(StringBuilders.newBuilder("JSONBestSignInfoRequest(info="), this.info, ')');
    }

    public BestSignInfoRequest(String info, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of mask marks info as omitted and turns it into null; with the bit clear the given
        // info is kept.
        this((mask & 1) != 0 ? null : info);
    }
}
