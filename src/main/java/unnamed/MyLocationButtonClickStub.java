/*
 * Binder stub for the Maps my-location-button click callback. handleTransaction answers only
 * transaction code 1 and returns false for any other code, leaving it unhandled.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class MyLocationButtonClickStub extends BinderStub implements MyLocationButtonClickListener {

    public MyLocationButtonClickStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        int result = 0;
        // Replies 1 when the map screen has my-location disabled and 0 when it is enabled. This
        // needs this object to be a ButtonClickHolder whose handler is a
        // MapScreen$ButtonClickHandler, or the casts throw.
        if (!((MapScreen$ButtonClickHandler) ((ButtonClickHolder) this).handler).this$0.isMyLocationEnabled()) {
            int ignored = Constants2.DEFAULT;
            result = 1;
        }
        // The no-exception marker must come before the result int so the caller reads the reply in
        // the right order.
        reply.writeNoException();
        int ignoredFlags = ParcelHelper.FLAGS;
        reply.writeInt(result);
        return true;
    }
}
