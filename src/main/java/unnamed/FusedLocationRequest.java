/*
 * Carries a location request list plus two optional binder callbacks across processes in the
 * SafeParcel layout. The constructor turns each raw IBinder into its interface: the local object
 * when the binder lives in this process, otherwise a proxy that wraps it, and null stays null.
 * writeToParcel reverses this inside one object header. It writes the version as field 1, the list
 * as field 2, and each interface's binder as fields 3 and 4.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class FusedLocationRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FusedLocationRequest> CREATOR = new DataParcelCreator();

    public ParcelableItemList request;
    public OrientationListenerBinder orientationListener;
    public int versionCode;
    public FusedLocationProviderCallback callback;

    public FusedLocationRequest(int versionCode, ParcelableItemList request, IBinder orientationListener, IBinder callback) {
        this.versionCode = versionCode;
        this.request = request;
        OrientationListenerBinder orientationListenerTransport = null;
        if (orientationListener == null) {
            orientationListenerTransport = null;
        } else {
            // queryLocalInterface returns the in-process implementation registered under this
            // descriptor. For a remote binder it returns null, which falls through to the proxy
            // branch.
            IInterface listenerInterface = orientationListener.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
            if ((listenerInterface instanceof OrientationListenerBinder)) {
                orientationListenerTransport = (OrientationListenerBinder) listenerInterface;
            } else {
                orientationListenerTransport = new DeviceOrientationListenerProxy(orientationListener);
            }
        }
        this.orientationListener = orientationListenerTransport;
        FusedLocationProviderCallback callbackStub = null;
        if (callback != null) {
            IInterface callbackInterface = callback.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            if ((callbackInterface instanceof FusedLocationProviderCallback)) {
                callbackStub = (FusedLocationProviderCallback) callbackInterface;
            } else {
                callbackStub = new FusedLocationCallbackProxy(callback);
            }
        }
        this.callback = callbackStub;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned start position must be passed to finishObjectHeader after the last field,
        // as done at the end of this method.
        int headerStart = ParcelWriter.beginObjectHeader(dest, 20293);
        // Field 1's header declares 4 bytes, matching the single int written next.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.versionCode);
        ParcelWriter.writeParcelable(dest, 2, this.request, flags, false);
        // A missing listener is written as a null binder in field 3, just as a missing callback is
        // in field 4.
        IBinder listenerBinder = this.orientationListener == null ? null : this.orientationListener.asBinder();
        ParcelWriter.writeIBinder(dest, 3, listenerBinder, false);
        IBinder callbackBinder;
        if (this.callback == null) {
            callbackBinder = null;
        } else {
            callbackBinder = this.callback.asBinder();
        }
        ParcelWriter.writeIBinder(dest, 4, callbackBinder, false);
        ParcelWriter.finishObjectHeader(dest, headerStart);
    }
}
