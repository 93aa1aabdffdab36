/*
 * Client proxy for the Maps projection delegate binder interface. getSession sends transaction
 * code 3 with a fresh request parcel and reads a typed VisibleRegion from the reply.
 */
package unnamed;

import com.google.android.gms.maps.model.VisibleRegion;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ProjectionProxy extends BinderProxy implements RemoteSessionService {

    public ProjectionProxy(IBinder nativeToken) {
        super(nativeToken, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final VisibleRegion getSession() throws RemoteException {
        Parcel result = transactForResult(3, createRequestParcel());
        VisibleRegion session = ParcelReader.readTyped(result, VisibleRegion.CREATOR);
        // The reply parcel is recycled right after reading, so the region has to be read out
        // before this line.
        result.recycle();
        return session;
    }
}
