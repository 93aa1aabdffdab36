package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields can come in any order. Absent fields keep 0 and false.
        int validateObjectHeader = ParcelReader.readObjectHeader(parcel);
        int i = 0;
        boolean z = false;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header are the field id. Unknown ids are skipped, so extra
            // fields do not break reading.
            switch (65535 & readInt) {
                case 2:
                    i = ParcelReader.readInteger(parcel, readInt);
                    break;
                case 3:
                    z = ParcelReader.readBoolean(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.finishObjectHeader(parcel, validateObjectHeader);
        return new StatusResult2(i, z);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StatusResult2[i];
    }
}
