/*
 * Rebuilds a StatusResult from a tagged Parcel layout. The field block ends at the position
 * returned by readHeader, and each field begins with a header int that names it.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);

        PendingIntent pendingIntentCache = null;
        // Defaults used when a field is absent: version 1, and every other value null.
        int versionCode = 1;
        IBinder binderCache1 = null;
        IBinder binderCache2 = null;
        IBinder binderCache3 = null;
        StatusInfo statusResultCache = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();

            // The field id sits in the low 16 bits of the header
            switch (header & 0xffff) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    statusResultCache = (StatusInfo) ParcelReader.readParcelable(parcel, header, StatusInfo.CREATOR);
                    break;
                case 3:
                    binderCache1 = ParcelReader.readBinder(parcel, header);
                    break;
                case 4:
                    pendingIntentCache = (PendingIntent) ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 5:
                    binderCache2 = ParcelReader.readBinder(parcel, header);
                    break;
                case 6:
                    binderCache3 = ParcelReader.readBinder(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped using their header, so layouts that carry extra
                    // fields still parse.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.validateHeader(parcel, end);
        // The argument order follows the field ids 1 to 6, matching the reads above.
        return new StatusResult(versionCode, statusResultCache, binderCache1, pendingIntentCache, binderCache2, binderCache3);
    }

    @Override
    public final Object[] newArray(int size) {
        // Arrays are typed as StatusResult to match what createFromParcel returns.
        return new StatusResult[size];
    }
}
