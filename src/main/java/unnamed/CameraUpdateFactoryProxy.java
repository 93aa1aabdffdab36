/*
 * Binder client proxy for the descriptor given to super. Each method fills a request parcel from
 * createRequestParcel with its arguments and sends it through transactForResult under its own
 * code. It then reads a strong binder from the reply and turns it into a CameraUpdateImpl via
 * Stub.asInterface. Arguments must be written in the order the remote side reads them.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactoryProxy extends BinderProxy implements CameraUpdateFactoryDelegate
{

	public CameraUpdateFactoryProxy(IBinder iBinder)
	{
		super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
	}
	
	@Override
	public final CameraUpdateImpl newCameraPosition(CameraPosition cameraPosition) throws RemoteException {
		Parcel parcel = this.createRequestParcel();
		CameraParcelUtils.writeParcelable(parcel, cameraPosition);
		Parcel reply = this.transactForResult(7, parcel);
		// The binder is read before recycle, since the reply must not be touched after it is
		// recycled.
		CameraUpdateImpl result = CameraUpdateImpl.Stub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return result;
	}

	@Override
	public final CameraUpdateImpl newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
		Parcel parcel = this.createRequestParcel();
		CameraParcelUtils.writeParcelable(parcel, latLng);
		// The zoom follows the LatLng; swapping the two writes would change what the remote side
		// reads.
		parcel.writeFloat(zoom);
		Parcel reply = this.transactForResult(9, parcel);
		CameraUpdateImpl result = CameraUpdateImpl.Stub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return result;
	}

	@Override
	public final CameraUpdateImpl newLatLngBoundsWithSize(LatLngBounds latLngBounds, int padding) throws RemoteException {
		Parcel parcel = this.createRequestParcel();
		CameraParcelUtils.writeParcelable(parcel, latLngBounds);
		// The padding int follows the bounds, in the same fixed order.
		parcel.writeInt(padding);
		Parcel reply = this.transactForResult(10, parcel);
		CameraUpdateImpl result = CameraUpdateImpl.Stub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return result;
	}

}
