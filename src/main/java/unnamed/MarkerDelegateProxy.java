/*
 * Client-side binder proxy for a remote map marker. Each method packs its arguments into a request
 * parcel and sends it under its own transaction code. Calls sent through transactOneWay read no
 * reply, while calls sent through transactForResult read their value from the reply parcel and
 * then recycle it. The descriptor string passed to the base class names the interface that the
 * remote side must implement.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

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
        Parcel data = createRequestParcel();
        ParcelCodec.writeTyped(data, latLng);
        transactOneWay(3, data);
    }

    @Override // unnamed.MarkerDelegate
    public final LatLng getPosition() throws RemoteException {
        Parcel reply = transactForResult(4, createRequestParcel());
        // The LatLng is read out before the reply is recycled, because a recycled parcel can be
        // handed out again.
        LatLng latLng = ParcelCodec.readTyped(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }

    @Override // unnamed.MarkerDelegate
    public final boolean isVisible() throws RemoteException {
        Parcel reply = transactForResult(15, createRequestParcel());
        // Booleans travel as ints, and any non-zero reply reads as true. This matches setVisible,
        // which writes 1 or 0.
        boolean visible = reply.readInt() != 0;
        reply.recycle();
        return visible;
    }

    @Override // unnamed.MarkerDelegate
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel data = createRequestParcel();
        data.writeInt(visible ? 1 : 0);
        transactOneWay(14, data);
    }

    @Override // unnamed.MarkerDelegate
    public final boolean equalsRemote(MarkerDelegate markerDelegate) throws RemoteException {
        Parcel data = createRequestParcel();
        // The other marker is sent as its binder, so the comparison happens on the remote side
        // rather than against local state.
        ParcelCodec.writeBinder(data, markerDelegate);
        Parcel reply = transactForResult(16, data);
        boolean equal = reply.readInt() != 0;
        reply.recycle();
        return equal;
    }

    @Override // unnamed.MarkerDelegate
    public final int hashCodeRemote() throws RemoteException {
        Parcel reply = transactForResult(17, createRequestParcel());
        // The hash comes from the remote object, so two proxies for the same marker report the
        // same value.
        int hashCode = reply.readInt();
        reply.recycle();
        return hashCode;
    }
}
