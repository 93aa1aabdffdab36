/*
 * Rebuilds a VisibleRegion from a SafeParcel stream. The header check yields the end offset, then
 * each field header is read and dispatched by its id until that offset is reached.
 */
package unnamed;

import com.google.android.gms.maps.model.VisibleRegion;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Reads fields 2 to 6 into four LatLng values and one LatLngBounds, and returns a VisibleRegion
 * object. Fields that are absent stay null.
 */
public final class LatLngBoundsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        LatLng nearLeft = null;
        LatLng nearRight = null;
        LatLng farLeft = null;
        LatLng farRight = null;
        LatLngBounds latLngBounds = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header carry the field id. The whole header is still passed
            // on to each reader call.
            switch (65535 & header) {
                case 2:
                    nearLeft = ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    nearRight = ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 4:
                    farLeft = ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 5:
                    farRight = ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 6:
                    latLngBounds = ParcelReader.createParcelable(parcel, header, LatLngBounds.CREATOR);
                    break;
                default:
                    // Unrecognised ids are skipped rather than rejected, which keeps the loop
                    // aligned on the next field header.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end offset taken from the header.
        ParcelReader.ensureAtEnd(parcel, end);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, latLngBounds);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns VisibleRegion slots, the type createFromParcel produces, not LatLngBounds.
        return new VisibleRegion[size];
    }
}
