package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/**
 * Reads a ParcelableItemList from the tagged fields that its writeToParcel writes: 1 the header,
 * 2 the items, 3 the label. Absent fields keep the defaults; unknown ids are skipped.
 */
public final class ParcelableItemListCreator implements Parcelable.Creator<ParcelableItemList> {
    @Override
    public ParcelableItemList createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        LocationRequest header = ParcelableItemList.DEFAULT_HEADER;
        List<IndexedLabel> items = ParcelableItemList.EMPTY_ITEMS;
        String label = null;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            switch (0xFFFF & field) {
                case 1:
                    header = ParcelReader.createParcelable(parcel, field, LocationRequest.CREATOR);
                    break;
                case 2:
                    items = ParcelReader.readTypedList(parcel, field, IndexedLabel.CREATOR);
                    break;
                case 3:
                    label = ParcelReader.readString(parcel, field);
                    break;
                default:
                    ParcelReader.skipField(parcel, field);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableItemList(header, items, label);
    }

    @Override
    public ParcelableItemList[] newArray(int size) {
        return new ParcelableItemList[size];
    }
}
