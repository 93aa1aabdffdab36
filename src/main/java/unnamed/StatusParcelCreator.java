package unnamed;

import com.google.android.gms.common.ConnectionResult;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds an AccountAccessorRequest from tagged fields. Fields may come in any order, and absent
 * ones keep their defaults.
 */
public final class StatusParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int l = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        IBinder accountAccessor = null;
        ConnectionResult session = null;
        boolean saveDefaultAccount = false;
        boolean fromAuthPicker = false;
        while (parcel.dataPosition() < l) {
            int typeAndSize = parcel.readInt();
            // The low 16 bits of each header hold the field id, and the reader uses the full
            // header for the size.
            switch (typeAndSize & 0xffff) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, typeAndSize);
                    break;
                case 2:
                    accountAccessor = ParcelReader.readIBinder(parcel, typeAndSize);
                    break;
                case 3:
                    session = ParcelReader.createParcelable(parcel, typeAndSize, ConnectionResult.CREATOR);
                    break;
                case 4:
                    saveDefaultAccount = ParcelReader.readBoolean(parcel, typeAndSize);
                    break;
                case 5:
                    fromAuthPicker = ParcelReader.readBoolean(parcel, typeAndSize);
                    break;
                default:
                    // Unknown ids are skipped so extra fields do not break reading.
                    ParcelReader.skipUnknownField(parcel, typeAndSize);
            }
        }
        // Checks the final position against the end taken from the object header.
        ParcelReader.ensureAtEnd(parcel, l);
        return new AccountAccessorRequest(versionCode, accountAccessor, session, saveDefaultAccount, fromAuthPicker);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AccountAccessorRequest[i];
    }
}
