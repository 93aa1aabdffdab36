/*
 * Rebuilds an IndexedLabel from a parcel by walking tagged fields up to the header's end. Id 1
 * gives the index, id 2 the label, and other ids are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IndexedLabelCreator implements Parcelable.Creator<IndexedLabel> {
    @Override
    public final IndexedLabel createFromParcel(final Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // Index stays 0 and label null when their fields are absent.
        int index = 0;
        String label = null;
        while (parcel.dataPosition() < end) {
            final int readInt = parcel.readInt();
            switch (0xFFFF & readInt) {
                default: {
                    ParcelReader.skipField(parcel, readInt);
                    break;
                }
                case 2: {
                    label = ParcelReader.readString(parcel, readInt);
                    break;
                }
                // Case 1 is the last branch, so leaving the switch without a break does no harm.
                case 1: {
                    index = ParcelReader.readInt(parcel, readInt);
                }
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new IndexedLabel(index, label);
    }
    
    @Override
    public final IndexedLabel[] newArray(final int n) {
        return new IndexedLabel[n];
    }
}
