/*
 * Jackson-mapped holder of a preferred authentication method name plus lists of BestSign devices
 * and mTAN devices, any of which may be null. The no-argument constructor goes through the mask
 * constructor with every field cleared. equals and hashCode read the same three fields, so equal
 * objects hash alike, and toString prints them under a JSON-prefixed label.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public final class BestSignAuthDevices {
    @JsonProperty("bestSignDevices")
    private ArrayList<BestSignDevice> bestSignDevices;
    @JsonProperty("mtanDevices")
    private ArrayList<Object> mtanDevices;
    @JsonProperty("preferredMethod")
    private String preferredMethod;

    public BestSignAuthDevices(String preferredMethod, ArrayList<BestSignDevice> bestSignDevices, ArrayList<Object> mtanDevices) {
        this.preferredMethod = preferredMethod;
        this.bestSignDevices = bestSignDevices;
        this.mtanDevices = mtanDevices;
    }

    public final ArrayList<BestSignDevice> getBestSignDevices() {
        return this.bestSignDevices;
    }

    /**
     * Bits 0, 1 and 2 of mask replace preferredMethod, bestSignDevices and mtanDevices with null.
     * The marker argument is not read.
     */
    public BestSignAuthDevices(String preferredMethod, ArrayList bestSignDevices, ArrayList mtanDevices, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 5 has bits 0 and 2 set, so only bestSignDevices is kept, giving (null,
        // bestSignDevices, null).
        this((mask & 1) != 0 ? null : preferredMethod, (mask & 2) != 0 ? null : bestSignDevices, (mask & 4) != 0 ? null : mtanDevices);
    }

    public BestSignAuthDevices() {
        // Mask 7 sets all three bits, so every field starts null whatever is passed alongside it.
        this(null, null, null, 7, null);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BestSignAuthDevices)) {
            return false;
        }
        BestSignAuthDevices bestSignAuthDevices = (BestSignAuthDevices) obj;
        // areEqual treats two nulls as equal, so two default instances compare equal.
        if (!Intrinsics.areEqual(this.preferredMethod, bestSignAuthDevices.preferredMethod)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bestSignDevices, bestSignAuthDevices.bestSignDevices)) {
            return false;
        }
        return Intrinsics.areEqual(this.mtanDevices, bestSignAuthDevices.mtanDevices);
    }

    public int hashCode() {
        String preferredMethod = this.preferredMethod;
        int i = 0;
        // Each field's hash is folded in with a factor of 31, giving (h(preferredMethod) * 31 +
        // h(bestSignDevices)) * 31 + h(mtanDevices), with 0 for a null field, so a default
        // instance hashes to 0.
        int hashCode = (preferredMethod != null ? preferredMethod.hashCode() : 0) * 31;
        ArrayList<BestSignDevice> bestSignDevices = this.bestSignDevices;
        int hashCode2 = (hashCode + (bestSignDevices != null ? bestSignDevices.hashCode() : 0)) * 31;
        ArrayList<Object> mtanDevices = this.mtanDevices;
        if (mtanDevices != null) {
            i = mtanDevices.hashCode();
        }
        return hashCode2 + i;
    }

    public String toString() {
        StringBuilder sb = StringBuilders.newBuilder("JSONBestSignAuthDevices(preferredMethod=");
        sb.append(this.preferredMethod);
        sb.append(", bestSignDevices=");
        sb.append(this.bestSignDevices);
        sb.append(", mtanDevices=");
        sb.append(this.mtanDevices);
        sb.append(')');
        return sb.toString();
    }
}
