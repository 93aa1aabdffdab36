package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class LocationManagerProxy extends BinderProxy implements LocationService {
    public LocationManagerProxy(IBinder iBinder) {
        // The descriptor string must match the remote service exactly, or the remote interface
        // check fails.
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final Location getLastLocation(String str) throws RemoteException {
        Parcel createRequestParcel = this.createRequestParcel();
        createRequestParcel.writeString(str);
        // The reply parcel is recycled on a RuntimeException and after a successful read. The
        // request parcel is recycled in every case.
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(21, createRequestParcel, obtain, 0);
            obtain.readException();
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            createRequestParcel.recycle();
        }
        // The location is read only after readException has passed, so a remote error never
        // reaches this read.
        Location location = ParcelHelper.readTyped(obtain, Location.CREATOR);
        obtain.recycle();
        return location;
    }

    @Override
    public final void registerCallback(FusedLocationRequest fusedLocationRequest) throws RemoteException {
        Parcel createRequestParcel = this.createRequestParcel();
        int flags = ParcelHelper.DEFAULT_FLAGS;
        // 1 marks a non-null parcelable ahead of its body. The remote side expects this marker
        // before the object.
        createRequestParcel.writeInt(1);
        fusedLocationRequest.writeToParcel(createRequestParcel, 0);
        this.transactForResult(75, createRequestParcel);
    }

    @Override
    public final void requestLocationUpdates(LocationRequestData locationRequestData) throws RemoteException {
        Parcel createRequestParcel = this.createRequestParcel();
        int flags = ParcelHelper.DEFAULT_FLAGS;
        createRequestParcel.writeInt(1);
        locationRequestData.writeToParcel(createRequestParcel, 0);
        this.transactForResult(59, createRequestParcel);
    }

    @Override
    public final void setMockMode(boolean mockMode) throws RemoteException {
        Parcel createRequestParcel = this.createRequestParcel();
        int flags = ParcelHelper.DEFAULT_FLAGS;
        // A boolean travels as an int: 1 for true and 0 for false.
        createRequestParcel.writeInt(mockMode ? 1 : 0);
        this.transactForResult(12, createRequestParcel);
    }
}
