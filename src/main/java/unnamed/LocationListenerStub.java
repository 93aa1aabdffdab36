/*
 * Binder stub registered under the location listener interface descriptor; it answers only
 * transaction code 1, reading a Location from the incoming parcel.
 */
package unnamed;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LocationListenerStub extends RemoteStub implements LocationListenerBinder {
    public static final int DEFAULT_FLAG = 0;

    public LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Unknown codes return false so the caller can handle them.
        if (code != 1) {
            return false;
        }
        Location location = ParcelHelper.readParcelable(data, Location.CREATOR);
        // always ends with a NullPointerException
        synchronized (this) {
            throw null;
        }
    }
}
