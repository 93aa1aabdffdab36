/*
 * Client-side proxy that marshals calls to a remote bitmap descriptor factory over a Binder,
 * tagging each request with the interface descriptor given to the superclass. Both methods write
 * their argument and send it under a fixed transaction code. Each then reads back a strong binder
 * and wraps it with CameraUpdateImpl.Stub.asInterface.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BitmapDescriptorFactoryProxy extends BinderProxy implements BitmapDescriptorFactoryApi {
    public BitmapDescriptorFactoryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final CameraUpdateImpl fromBitmap(Bitmap bitmap) throws RemoteException {
        Parcel createRequestParcel = this.createRequestParcel();
        BitmapParcelHelper.writeBitmap(createRequestParcel, bitmap);
        // The codes used here, 6 for bitmaps and 1 for resource ids, must match the numbering on
        // the remote side.
        Parcel transactForResult = this.transactForResult(6, createRequestParcel);
        CameraUpdateImpl cameraUpdateImplStub = CameraUpdateImpl.Stub.asInterface(transactForResult.readStrongBinder());
        // The reply is recycled only after the binder has been read out of it.
        transactForResult.recycle();
        return cameraUpdateImplStub;
    }

    @Override
    public final CameraUpdateImpl fromResource(int i) throws RemoteException {
        Parcel createRequestParcel = this.createRequestParcel();
        createRequestParcel.writeInt(i);
        Parcel transactForResult = this.transactForResult(1, createRequestParcel);
        CameraUpdateImpl cameraUpdateImplStub = CameraUpdateImpl.Stub.asInterface(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return cameraUpdateImplStub;
    }
}
