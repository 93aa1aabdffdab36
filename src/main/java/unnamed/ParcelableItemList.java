/*
 * Parcelable value that holds a location request header, a list of indexed labels and a label.
 * writeToParcel stores them in safe-parcel form under field ids 1 to 3, and CREATOR rebuilds the
 * object from that form. equals compares all three fields while hashCode uses the header alone,
 * which still keeps equal objects hashing alike.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

/**
 * Parcelable holder of a header, a list of items and a label.
 */
public final class ParcelableItemList extends AbstractSafeParcelable {
    public static final List<IndexedLabel> EMPTY_ITEMS = Collections.emptyList();
    public static final LocationRequest DEFAULT_HEADER = new LocationRequest();

    public static final Parcelable.Creator<ParcelableItemList> CREATOR = new ParcelableItemListCreator();

    public LocationRequest header;

    public List<IndexedLabel> items;

    public String label;

    public ParcelableItemList(LocationRequest header, List<IndexedLabel> items, String label) {
        this.header = header;
        this.items = items;
        this.label = label;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ParcelableItemList)) {
            return false;
        }
        ParcelableItemList other = (ParcelableItemList) obj;
        return ObjectUtils.equal(this.header, other.header)
                && ObjectUtils.equal(this.items, other.items)
                && ObjectUtils.equal(this.label, other.label);
    }
    
    @Override
    public final int hashCode() {
        // The header is dereferenced directly, so a null header makes this throw.
        return this.header.hashCode();
    }
    
    @Override
    public final void writeToParcel(Parcel out, int i) {
        // The value returned here is passed to finishObjectHeader after the fields, so every field
        // write has to sit between the two calls.
        int header = ParcelWriter.beginObjectHeader(out, 20293);
        // Field ids 1, 2 and 3 tag the header, items and label within the parcel.
        ParcelWriter.writeParcelable(out, 1, this.header, i, false);
        ParcelWriter.writeTypedList(out, 2, this.items, false);
        ParcelWriter.writeString(out, 3, this.label, false);
        ParcelWriter.finishObjectHeader(out, header);
    }
}
