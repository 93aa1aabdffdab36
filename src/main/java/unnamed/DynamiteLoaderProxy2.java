/*
 * Client-side proxy that sends calls to a remote interface under a fixed descriptor. Both methods
 * write the same arguments in the same order: a wrapper binder, a string, an int and a second
 * wrapper. Each sends them with a transaction code, reads a strong binder from the reply and turns
 * it into a CameraUpdateImpl.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy2 extends ProxyBase implements TokenService {

    public DynamiteLoaderProxy2(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    @Override
    public final CameraUpdateImpl exchangeToken(CameraUpdateImpl cameraUpdateImpl, String str, int i, CameraUpdateImpl wrapper) throws RemoteException {
        Parcel request = createParcel();
        ParcelUtils.writeWrapper(request, cameraUpdateImpl);
        request.writeString(str);
        request.writeInt(i);
        ParcelUtils.writeWrapper(request, wrapper);
        // Code 3 here and code 2 in revokeToken are the only difference between the two calls on
        // the wire.
        Parcel reply = transact(3, request);
        CameraUpdateImpl result = CameraUpdateImpl.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final CameraUpdateImpl revokeToken(CameraUpdateImpl cameraUpdateImpl, String str, int i, CameraUpdateImpl wrapper) throws RemoteException {
        Parcel request = createParcel();
        ParcelUtils.writeWrapper(request, cameraUpdateImpl);
        request.writeString(str);
        request.writeInt(i);
        ParcelUtils.writeWrapper(request, wrapper);
        Parcel reply = transact(2, request);
        CameraUpdateImpl result = CameraUpdateImpl.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
