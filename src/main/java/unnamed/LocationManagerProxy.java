/*
 * Client-side Binder proxy for a remote location manager interface. Each method writes its
 * arguments into a request parcel and sends it under a fixed transaction code.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class LocationManagerProxy extends BinderProxy implements LocationService {
    public LocationManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final Location getLastLocation(String str) throws RemoteException {
        Parcel data = this.createRequestParcel();
        data.writeString(str);
        Parcel reply = Parcel.obtain();
        // This method transacts directly instead of using transactForResult. data is always
        // recycled in finally; reply is recycled before a RuntimeException is rethrown;
        // readException rethrows any exception the remote side reported.
        try {
            this.binder.transact(21, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        // The reply is read only on success and is recycled once the Location has been taken from
        // it.
        Location location = ParcelHelper.readTyped(reply, Location.CREATOR);
        reply.recycle();
        return location;
    }

    @Override
    public final void registerCallback(FusedLocationRequest fusedLocationRequest) throws RemoteException {
        Parcel data = this.createRequestParcel();
        int flags = ParcelHelper.DEFAULT_FLAGS;
        // The leading 1 marks the parcelable as present before its fields are written.
        data.writeInt(1);
        fusedLocationRequest.writeToParcel(data, 0);
        this.transactForResult(75, data);
    }

    @Override
    public final void requestLocationUpdates(LocationRequestData locationRequestData) throws RemoteException {
        Parcel data = this.createRequestParcel();
        int flags = ParcelHelper.DEFAULT_FLAGS;
        data.writeInt(1);
        locationRequestData.writeToParcel(data, 0);
        this.transactForResult(59, data);
    }

    @Override
    public final void setMockMode(boolean mockMode) throws RemoteException {
        Parcel data = this.createRequestParcel();
        int flags = ParcelHelper.DEFAULT_FLAGS;
        // The boolean travels as an int: 1 for true, 0 for false.
        data.writeInt(mockMode ? 1 : 0);
        this.transactForResult(12, data);
    }
}
