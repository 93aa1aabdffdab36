/*
 * Rebuilds a map CameraPosition from its field-tagged parcel form. It reads the object header to
 * learn where the object ends, then reads one field header at a time and dispatches on the field
 * number until it reaches that end position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        LatLng latLng = null;
        int end = ParcelReader.readHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0 for bearing, zoom and tilt, and a
        // null target.
        float bearing = 0.0f;
        float zoom = 0.0f;
        float tilt = 0.0f;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header hold the field number: 2 is the target, 3 zoom, 4
            // tilt and 5 bearing. Any other number is passed to skipUnknownField.
            switch (header & 65535) {
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 5: {
                    bearing = ParcelReader.readFloat(parcel, header);
                    continue;
                }
                case 4: {
                    tilt = ParcelReader.readFloat(parcel, header);
                    continue;
                }
                case 3: {
                    zoom = ParcelReader.readFloat(parcel, header);
                    continue;
                }
                // Every other case continues the loop, so field 2 is the only one that leaves the
                // switch and reaches the LatLng read below.
                case 2: 
            }
            latLng = ParcelReader.readParcelable(parcel, header, LatLng.CREATOR);
        }
        ParcelReader.finishHeader(parcel, end);
        return new CameraPosition(latLng, zoom, tilt, bearing);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CameraPosition[size];
    }
}
