/*
 * Binder-side base for MarkerDelegate. asInterface returns null for a null binder, returns the
 * local object when queryLocalInterface finds one under the descriptor, and otherwise wraps the
 * binder in MarkerDelegateProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerDelegateStub extends BinderStub implements MarkerDelegate {
   /**
    * Narrows a IBinder to a MarkerDelegate interface.
    */
   public static MarkerDelegate asInterface(IBinder iBinder) {
      if (iBinder == null) {
         return null;
      } else {
         IInterface ibrowserdelegate = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
         return (MarkerDelegate)(ibrowserdelegate instanceof MarkerDelegate ? (MarkerDelegate)ibrowserdelegate : new MarkerDelegateProxy(iBinder));
      }
   }

   protected MarkerDelegateStub() {
      super(null);
   }
}
