package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Client side of the marker delegate binder interface. Each method writes its arguments to a
 * request parcel and sends it under a fixed transaction code, which must match the remote side.
 */
public final class MarkerDelegateProxy extends BinderProxy implements MarkerDelegate {
    public MarkerDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    @Override // unnamed.MarkerDelegate
    public final void remove() throws RemoteException {
        transactOneWay(1, createRequestParcel());
    }

    @Override // unnamed.MarkerDelegate
    public final void setPosition(LatLng latLng) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelCodec.writeTyped(createRequestParcel, latLng);
        transactOneWay(3, createRequestParcel);
    }

    @Override // unnamed.MarkerDelegate
    public final LatLng getPosition() throws RemoteException {
        // The reply parcel is recycled once read, so every value must be read before recycle.
        Parcel transactForResult = transactForResult(4, createRequestParcel());
        LatLng latLng = ParcelCodec.readTyped(transactForResult, LatLng.CREATOR);
        transactForResult.recycle();
        return latLng;
    }

    @Override // unnamed.MarkerDelegate
    public final boolean isVisible() throws RemoteException {
        Parcel transactForResult = transactForResult(15, createRequestParcel());
        int i = ParcelCodec.initFlag;
        // Booleans travel as ints, and any nonzero value reads as true.
        boolean z = transactForResult.readInt() != 0;
        transactForResult.recycle();
        return z;
    }

    @Override // unnamed.MarkerDelegate
    public final void setVisible(boolean z) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        int i = ParcelCodec.initFlag;
        // Written as 1 or 0, matching how isVisible reads it back.
        createRequestParcel.writeInt(z ? 1 : 0);
        transactOneWay(14, createRequestParcel);
    }

    @Override // unnamed.MarkerDelegate
    public final boolean equalsRemote(MarkerDelegate markerDelegate) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        // The other delegate goes over as a binder, and the comparison runs on the remote side.
        ParcelCodec.writeBinder(createRequestParcel, markerDelegate);
        Parcel transactForResult = transactForResult(16, createRequestParcel);
        boolean z = transactForResult.readInt() != 0;
        transactForResult.recycle();
        return z;
    }

    @Override // unnamed.MarkerDelegate
    public final int hashCodeRemote() throws RemoteException {
        Parcel transactForResult = transactForResult(17, createRequestParcel());
        int readInt = transactForResult.readInt();
        transactForResult.recycle();
        return readInt;
    }
}
