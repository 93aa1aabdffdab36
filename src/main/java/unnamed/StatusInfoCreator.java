/*
 * Rebuilds a StatusResult2 from a safe-parcel. It reads field headers until the object's end,
 * keeps field 2 as the status code and field 3 as a boolean, and skips any other field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int statusCode = 0;
        boolean enabled = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header hold the field id; for example, a header whose low
            // half is 2 sets statusCode. Fields missing from the parcel keep 0 and false.
            switch (65535 & header) {
                case 2:
                    statusCode = ParcelReader.readInteger(parcel, header);
                    break;
                case 3:
                    enabled = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.finishObjectHeader(parcel, end);
        return new StatusResult2(statusCode, enabled);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusResult2[size];
    }
}
