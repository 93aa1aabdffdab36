/*
 * Parcelable pair of an integer index and a string label, written into the parcel with numbered
 * field headers.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexedLabel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IndexedLabel> CREATOR = new IndexedLabelCreator();

    public final int index;
    public final String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        return other != null && other instanceof IndexedLabel && ((IndexedLabel) other).index == index &&
                ObjectUtils.equal(((IndexedLabel) other).label, label);
    }

    /**
     * Hashing only the index stays consistent with equals, since equal objects always share an
     * index; the label plays no part in the hash.
     */
    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public String toString() {
        // Produces index, a colon and the label, e.g. 3 and "foo" give "3:foo".
        return new StringBuilder(VoucherStateKt.offsetLength(label, 12)).append(index)
                .append(":").append(label).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field ids 1 and 2 are written inside one object header; the int field declares a length
        // of 4 bytes, and finishObjectHeader completes the header started at introPos.
        int introPos = ParcelWriter.beginObjectHeader(dest, 20293);

        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(index);

        ParcelWriter.writeString(dest, 2, label, false);

        ParcelWriter.finishObjectHeader(dest, introPos);
    }

}
