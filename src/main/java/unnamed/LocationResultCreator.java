package unnamed;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationResult;

import java.util.List;

/**
 * Field 1 holds the location list; all other fields are skipped. When field 1 is absent, the list
 * defaults to an empty list.
 */
public final class LocationResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        List list = java.util.Collections.emptyList();
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the field header are the field number.
            if ((65535 & readInt) != 1) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                list = ParcelReader.readTypedList(parcel, readInt, Location.CREATOR);
            }
        }
        // Throws if reading did not end exactly at the header's end position.
        ParcelReader.checkAtEnd(parcel, end);
        return LocationResult.create(list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationResult[i];
    }
}
