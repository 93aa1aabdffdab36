/*
 * Rebuilds a GoogleMapOptions from a Parcel written as a series of tagged fields. readHeader
 * returns the end offset of the block. The loop then reads one header int per field, dispatches on
 * its low 16 bits and hands the whole header to the matching reader. Ids without a case are
 * skipped, so extra fields in the block do not stop decoding. After the loop, finishHeader is
 * called with the end offset and every value goes to the GoogleMapOptions constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        CameraPosition cameraPosition = null;
        LatLngBounds latLngBounds = null;
        // Byte flags start at -1 and the two floats at null, so a field missing from the parcel
        // reaches the constructor as -1 or null. The int starts at 0 and both parcelables start at
        // null.
        byte flagField2 = -1;
        byte flagField3 = -1;
        byte flagField6 = -1;
        byte flagField7 = -1;
        byte flagField8 = -1;
        byte flagField9 = -1;
        byte flagField10 = -1;
        byte flagField11 = -1;
        byte flagField12 = -1;
        byte flagField14 = -1;
        byte flagField15 = -1;
        Float floatField16 = null;
        Float floatField17 = null;
        int intField4 = 0;
        // Reads until the position reaches the end offset. Ids may arrive in any order, and a
        // repeated id overwrites the earlier value.
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits name the field; for example, a header of 0x0004000A masks to 10
            // and fills flagField10. Ids 1 and 13 have no case and are skipped.
            switch((header & 65535)) {
                case 2: {
                    flagField2 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 3: {
                    flagField3 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 4: {
                    intField4 = ParcelReader.readIntField(parcel, header);
                    break;
                }
                case 5: {
                    cameraPosition = ParcelReader.readParcelableField(parcel, header, CameraPosition.CREATOR);
                    break;
                }
                case 6: {
                    flagField6 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 7: {
                    flagField7 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 8: {
                    flagField8 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 9: {
                    flagField9 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 10: {
                    flagField10 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 11: {
                    flagField11 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 12: {
                    flagField12 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 14: {
                    flagField14 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 15: {
                    flagField15 = ParcelReader.readByteField(parcel, header);
                    break;
                }
                case 16: {
                    floatField16 = ParcelReader.readFloatField(parcel, header);
                    break;
                }
                case 17: {
                    floatField17 = ParcelReader.readFloatField(parcel, header);
                    break;
                }
                case 18: {
                    latLngBounds = ParcelReader.readParcelableField(parcel, header, LatLngBounds.CREATOR);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        ParcelReader.finishHeader(parcel, end);
        // Arguments follow field id order from 2 through 18, with 13 left out.
        return new GoogleMapOptions(flagField2, flagField3, intField4, cameraPosition, flagField6, flagField7, flagField8, flagField9, flagField10, flagField11, flagField12, flagField14, flagField15, floatField16, floatField17, latLngBounds);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleMapOptions[size];
    }
}
