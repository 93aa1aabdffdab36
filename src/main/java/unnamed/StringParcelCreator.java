/*
 * Rebuilds a StringParcelable from a parcel laid out as a header-delimited object of tagged
 * fields. The low 16 bits of each field header give the field's id. Id 2 is read as the string and
 * any other id is skipped, so a missing field 2 leaves the string null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int objectHeader = ParcelReader.readObjectHeader(parcel);
        String stub = null;

        while (parcel.dataPosition() < objectHeader) {
            int fieldHeader = parcel.readInt();
            switch (0xffff & fieldHeader) {
                case 2:
                    stub = ParcelReader.readString(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }

        ParcelReader.assertObjectEnd(parcel, objectHeader);
        return new StringParcelable(stub);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringParcelable[size];
    }

}
