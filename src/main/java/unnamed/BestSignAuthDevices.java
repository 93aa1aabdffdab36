package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * JSON model of the preferred method, the BestSign devices and the mTAN devices. Any of the three
 * may be null.
 */
public final class BestSignAuthDevices {
    @JsonProperty("bestSignDevices")
    private ArrayList<BestSignDevice> bestSignDevices;
    @JsonProperty("mtanDevices")
    private ArrayList<Object> mtanDevices;
    @JsonProperty("preferredMethod")
    private String preferredMethod;

    public BestSignAuthDevices(String str, ArrayList<BestSignDevice> arrayList, ArrayList<Object> arrayList2) {
        this.preferredMethod = str;
        this.bestSignDevices = arrayList;
        this.mtanDevices = arrayList2;
    }

    public final ArrayList<BestSignDevice> getBestSignDevices() {
        return this.bestSignDevices;
    }

    /**
     * Bits 0, 1 and 2 of i replace str, arrayList and arrayList2 with null. The marker argument is
     * not read.
     */
    public BestSignAuthDevices(String str, ArrayList arrayList, ArrayList arrayList2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : arrayList, (i & 4) != 0 ? null : arrayList2);
    }

    public BestSignAuthDevices() {
        // Mask 7 sets all three bits, so every field stays null.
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
        if (!Intrinsics.areEqual(this.preferredMethod, bestSignAuthDevices.preferredMethod)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bestSignDevices, bestSignAuthDevices.bestSignDevices)) {
            return false;
        }
        return Intrinsics.areEqual(this.mtanDevices, bestSignAuthDevices.mtanDevices);
    }

    /**
     * Fields are combined with factor 31 in the same order as equals, and null counts as 0. With
     * all fields null the hash is 0.
     */
    public int hashCode() {
        String str = this.preferredMethod;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        ArrayList<BestSignDevice> arrayList = this.bestSignDevices;
        int hashCode2 = (hashCode + (arrayList != null ? arrayList.hashCode() : 0)) * 31;
        ArrayList<Object> arrayList2 = this.mtanDevices;
        if (arrayList2 != null) {
            i = arrayList2.hashCode();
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
