/*
 * Rebuilds a LocationAvailability from a parcel in SafeParcelable layout: the object header gives
 * the end position, then each field header's id selects how its value is read, and unknown ids are
 * skipped.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for absent fields: 1 for fields 1 and 2, 0 for field 3, 1000 for field 4 and
        // null for the item array.
        int defaultValue = 1;
        AvailabilityItem[] availabilityItemArr = null;
        int firstField = defaultValue;
        int secondField = firstField;
        int fourthField = 1000;
        long thirdField = 0;
        while (parcel.dataPosition() < validate) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (65535 & readInt) {
                case 1:
                    firstField = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    secondField = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 3:
                    thirdField = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 4:
                    fourthField = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 5:
                    availabilityItemArr = SafeParcelReader.createTypedArray(parcel, readInt, AvailabilityItem.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if reading stopped anywhere but the end recorded in the header.
        SafeParcelReader.ensureAtEnd(parcel, validate);
        // Constructor order differs from the field ids: field 4 comes first, then 1, 2, 3 and 5.
        return new LocationAvailability(fourthField, firstField, secondField, thirdField, availabilityItemArr);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationAvailability[size];
    }
}
