/*
 * Binds an IBinder to the location callback interface descriptor through ServiceProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class LocationCallbackProxy extends ServiceProxyBase implements yg2 {
    public LocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }
}
