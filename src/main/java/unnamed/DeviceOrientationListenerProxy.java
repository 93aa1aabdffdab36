/*
 * Binder proxy for the Play services IDeviceOrientationListener interface. It hands that interface
 * descriptor to BinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class DeviceOrientationListenerProxy extends BinderProxy implements OrientationListenerBinder {

    public DeviceOrientationListenerProxy(IBinder ibinder) {
        super(ibinder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
