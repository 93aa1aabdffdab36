/*
 * Rebuilds a FusedLocationRequest from a parcel in the tagged-field layout that ParcelReader
 * reads. It validates the header, reads fields until the recorded end, checks the final position
 * and builds the request.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class DataParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParcelableItemList itemList = null;
        // end is the absolute data position where this object's fields stop, and each loop pass
        // consumes exactly one tagged field.
        int end = ParcelReader.validateHeader(parcel);
        int version = 1;
        IBinder secondBinder = null;
        IBinder firstBinder = null;

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id. Fields may come in any order,
            // unknown ids are skipped, and absent fields keep version 1 and null otherwise.
            switch('\uffff' & header) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    itemList = ParcelReader.createParcelable(parcel, header, ParcelableItemList.CREATOR);
                    break;
                case 3:
                    firstBinder = ParcelReader.readBinder(parcel, header);
                    break;
                case 4:
                    secondBinder = ParcelReader.readBinder(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new FusedLocationRequest(version, itemList, firstBinder, secondBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FusedLocationRequest[size];
    }
}
