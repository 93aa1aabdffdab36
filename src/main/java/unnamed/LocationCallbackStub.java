/*
 * Receives location callbacks over Binder under the ILocationCallback interface descriptor and
 * unpacks each one by its transaction code.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends RemoteStub implements LocationCallbackListener
{
  public static final int DEFAULT_CODE = 0;

  public LocationCallbackStub() {
    super("com.google.android.gms.location.ILocationCallback");
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // incoming results are read but not handled; delivery ends in a NullPointerException
    switch(code) {
      case 1: {
        // Code 1 carries a LocationResult and code 2 a LocationAvailability, each read through its
        // Parcelable CREATOR.
        LocationResult result = ParcelReader.readTyped(data, LocationResult.CREATOR);
        throw null;
      }
      case 2: {
        LocationAvailability availability = ParcelReader.readTyped(data, LocationAvailability.CREATOR);
        throw null;
      }
      // Codes other than 1 and 2 return false without reading any data.
      default: return false;
    }
  }
}
