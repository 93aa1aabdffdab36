/*
 * Client-side binder proxy for a remote map fragment delegate, using the interface descriptor
 * passed to the base class. Each method packs its arguments into a request parcel and sends a
 * transaction whose numeric code selects the remote method. Lifecycle calls and getMapAsync go
 * through transactOneWay and read nothing back. createMapView and onSaveInstanceState go through
 * transactForResult, read the reply parcel and recycle it. Arguments are written in the exact
 * order the remote side reads them.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentDelegateProxy extends BinderProxy implements MapFragmentDelegate {

	public MapFragmentDelegateProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
	}

	@Override
	public final CameraUpdateImpl createMapView(CameraUpdateImpl inflater, CameraUpdateImpl container, Bundle savedState) throws RemoteException {
		// The write order (two interfaces, then the bundle) has to match what the remote side
		// reads for code 4.
		Parcel pcl = this.createRequestParcel();
		ParcelUtils.writeInterface(pcl, inflater);
		ParcelUtils.writeInterface(pcl, container);
		ParcelUtils.writeParcelable(pcl, savedState);
		pcl = this.transactForResult(4, pcl);
		// The reply carries a binder, which is wrapped back into a CameraUpdateImpl before the
		// parcel is recycled.
		CameraUpdateImpl local = CameraUpdateImpl.Stub.asInterface(pcl.readStrongBinder());
		pcl.recycle();
		return local;
	}

	@Override
	public final void initializeMap(CameraUpdateImpl activity, GoogleMapOptions options, Bundle savedState) throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		ParcelUtils.writeInterface(pcl, activity);
		ParcelUtils.writeParcelable(pcl, options);
		ParcelUtils.writeParcelable(pcl, savedState);
		// Unlike createMapView, this call reads no reply.
		this.transactOneWay(2, pcl);
	}

	@Override
	public final void onResume() throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		this.transactOneWay(7, pcl);
	}

	@Override
	public final void onDestroy() throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		this.transactOneWay(16, pcl);
	}

	@Override
	public final void onDestroyView() throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		this.transactOneWay(15, pcl);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		ParcelUtils.writeParcelable(pcl, outState);
		pcl = this.transactForResult(10, pcl);
		// A nonzero flag means the remote side wrote a bundle back, which is read into outState;
		// with zero, outState keeps what the caller put in it.
		if (pcl.readInt() != 0) {
			outState.readFromParcel(pcl);
		}
		pcl.recycle();
	}

	@Override
	public final void onPause() throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		this.transactOneWay(6, pcl);
	}

	@Override
	public final void onCreate(Bundle savedState) throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		ParcelUtils.writeParcelable(pcl, savedState);
		this.transactOneWay(3, pcl);
	}

	@Override
	public final void getMapAsync(ReadyCallbackInterface callback) throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		ParcelUtils.writeInterface(pcl, callback);
		this.transactOneWay(12, pcl);
	}

	@Override
	public final void onStop() throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		this.transactOneWay(8, pcl);
	}

	@Override
	public final void onLowMemory() throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		this.transactOneWay(9, pcl);
	}

	@Override
	public final void onStart() throws RemoteException {
		Parcel pcl = this.createRequestParcel();
		this.transactOneWay(5, pcl);
	}

}
