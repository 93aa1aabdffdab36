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
        // Argument order, the wrapper, string, int and wrapper, must match the order the remote
        // side reads.
        Parcel obtain = createParcel();
        ParcelUtils.writeWrapper(obtain, cameraUpdateImpl);
        obtain.writeString(str);
        obtain.writeInt(i);
        ParcelUtils.writeWrapper(obtain, wrapper);
        // Transaction codes 3 and 2 must match the remote interface's numbering.
        Parcel transactAndReadException = transact(3, obtain);
        CameraUpdateImpl asInterface = CameraUpdateImpl.Stub.asInterface(transactAndReadException.readStrongBinder());
        // The reply is recycled only after the binder has been read out of it.
        transactAndReadException.recycle();
        return asInterface;
    }

    @Override
    public final CameraUpdateImpl revokeToken(CameraUpdateImpl cameraUpdateImpl, String str, int i, CameraUpdateImpl wrapper) throws RemoteException {
        Parcel obtain = createParcel();
        ParcelUtils.writeWrapper(obtain, cameraUpdateImpl);
        obtain.writeString(str);
        obtain.writeInt(i);
        ParcelUtils.writeWrapper(obtain, wrapper);
        Parcel transactAndReadException = transact(2, obtain);
        CameraUpdateImpl asInterface = CameraUpdateImpl.Stub.asInterface(transactAndReadException.readStrongBinder());
        transactAndReadException.recycle();
        return asInterface;
    }
}
