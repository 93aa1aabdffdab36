/*
 * Rebuilds a LatLngBounds from a parcel in a field-tagged layout. Fields with id 2 and 3 are read
 * as LatLng, unknown ids are skipped, and the two values become the first and second constructor
 * arguments.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class LatLngBoundsCreator2 implements Parcelable.Creator<LatLngBounds> {

  @Override
  public final LatLngBounds createFromParcel(Parcel parcel) {
    // The loop compares this value with dataPosition, so it serves as the end position of the
    // object's data.
    int objectHeader = ParcelReader.readObjectHeader(parcel);
    LatLng southern = null;
    LatLng northern = null;
    while (parcel.dataPosition() < objectHeader) {
      int headerInt = parcel.readInt();
      // Only the low 16 bits select the field; for example, a header of 0x00100003 masks to field
      // 3.
      int fieldId = 65535 & headerInt;
      if (fieldId != 2) {
        if (fieldId != 3) {
          // Skipping moves past fields with other ids, so their contents never reach the result.
          ParcelReader.skipUnknownField(parcel, headerInt);
        } else {
          northern = ParcelReader.readParcelable(parcel, headerInt, LatLng.CREATOR);
        }
      } else {
        southern = ParcelReader.readParcelable(parcel, headerInt, LatLng.CREATOR);
      }
    }
    ParcelReader.finishObjectHeader(parcel, objectHeader);
    // A field absent from the parcel leaves its LatLng null when the constructor receives it.
    return new LatLngBounds(southern, northern);
  }

  @Override
  public final LatLngBounds[] newArray(int size) {
    return new LatLngBounds[size];
  }
}
