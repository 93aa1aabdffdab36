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
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Only transaction code 1 is handled. Any other code returns false to the caller.
        if (i != 1) {
            return false;
        }
        // The Location is read from the parcel before the throw.
        Location location = ParcelHelper.readParcelable(parcel, Location.CREATOR);
        // always ends with a NullPointerException
        synchronized (this) {
            throw null;
        }
    }
}
