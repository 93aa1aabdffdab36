/*
 * Binds a BinderProxy to the given IBinder under the fused location provider callback interface
 * descriptor.
 */
package unnamed;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends BinderProxy implements FusedLocationProviderCallback {
  public FusedLocationCallbackProxy(IBinder target) {
    super(target, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
  }

}
