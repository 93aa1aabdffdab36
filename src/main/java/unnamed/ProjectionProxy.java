package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ProjectionProxy extends BinderProxy implements RemoteSessionService {

    public ProjectionProxy(IBinder nativeToken) {
        super(nativeToken, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final Credentials getSession() throws RemoteException {
        // Transaction code 3. The parcelable must be read before the result parcel is recycled.
        Parcel result = transactForResult(3, createRequestParcel());
        Credentials session = ParcelHelper.readParcelable(result, Credentials.CREATOR);
        result.recycle();
        return session;
    }
}
