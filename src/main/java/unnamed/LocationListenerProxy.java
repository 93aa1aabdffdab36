/*
 * Wraps a binder as a LocationListener, using the
 * "com.google.android.gms.location.ILocationListener" interface descriptor.
 */
package unnamed;

import com.google.android.gms.location.LocationListener;

import android.os.IBinder;

public final class LocationListenerProxy extends BinderProxy implements LocationListener {
  public LocationListenerProxy(IBinder binder) {
    super(binder, "com.google.android.gms.location.ILocationListener");
  }
}
