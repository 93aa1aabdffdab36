/*
 * Holds one device entry whose fields Jackson fills through the annotated properties, and
 * classifies it by its status string. The three status checks ignore case, and a null status makes
 * all of them false. Equality, hash and string form cover all five fields, with null handled field
 * by field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class BestSignDevice {

    @JsonProperty("identifier")
    private String identifier;
    @JsonProperty("status")
    private String status;
    @JsonProperty("preferred")
    private Boolean preferred;
    @JsonProperty("bezeichnung")
    private String bezeichnung;
    @JsonProperty("fenbeVexId")
    private String fenbeVexId;



    public final String getBezeichnung() {
        return bezeichnung;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final String getFenbeVexId() {
        return fenbeVexId;
    }

    /**
     * True for "initial", "INITIAL" or any other casing. StringsKt.equals with ignoreCase true
     * returns false rather than throwing when status is null.
     */
    public final boolean isInitial() {
        return StringsKt.equals(this.status, "initial", true);
    }

    public final boolean isUngueltig() {
        return  StringsKt.equals(this.status, "ungueltig", true);
    }

    /**
     * The whole string is compared, so "ungueltig" does not count as valid even though it ends in
     * "gueltig".
     */
    public final boolean isGueltig() {
        return  StringsKt.equals(this.status, "gueltig", true);
    }

    public BestSignDevice(String identifier, String status, Boolean preferred, String bezeichnung, String fenbeVexId) {
        this.identifier = identifier;
        this.status = status;
        this.preferred = preferred;
        this.bezeichnung = bezeichnung;
        this.fenbeVexId = fenbeVexId;
    }

    /**
     * Leaves every field null, which gives Jackson an empty instance to fill. Until fields are
     * set, all status checks return false.
     */
    public BestSignDevice() {
        this(null,null,null,null,null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BestSignDevice)) return false;
        BestSignDevice that = (BestSignDevice) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. Unlike the
        // status checks, the comparison here is case-sensitive.
        if (!Intrinsics.areEqual(identifier, that.identifier)) return false;
        if (!Intrinsics.areEqual(status, that.status)) return false;
        if (!Intrinsics.areEqual(preferred, that.preferred)) return false;
        if (!Intrinsics.areEqual(bezeichnung, that.bezeichnung)) return false;
        if (!Intrinsics.areEqual(fenbeVexId, that.fenbeVexId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash equally, and each null field adds
        // 0. Example: with only identifier "a" set, the result is 97 × 31^4 = 89581537.
        int result = identifier == null ? 0 : identifier.hashCode();
        result = result * 31 + (status == null ? 0 : status.hashCode());
        result = result * 31 + (preferred == null ? 0 : preferred.hashCode());
        result = result * 31 + (bezeichnung == null ? 0 : bezeichnung.hashCode());
        result = result * 31 + (fenbeVexId == null ? 0 : fenbeVexId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null.
        return "JSONBestSignDevice(identifier=" + identifier +
                ", status=" + status +
                ", preferred=" + preferred +
                ", bezeichnung=" + bezeichnung +
                ", fenbeVexId=" + fenbeVexId +
                ')';
    }

}
