/*
 * Binder-side handler for the IOnMapReadyCallback interface that handles only transaction code 1;
 * other codes return false. For code 1 it reads a map delegate binder and uses the in-process
 * IGoogleMapDelegate if the binder has one, or otherwise wraps the binder in MapDelegateProxy. It
 * then passes the delegate in a ListenerContainer to the callback. The cast means any subclass
 * other than OnMapReadyCallbackImpl would fail with ClassCastException.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnMapReadyCallbackStub extends BinderStub implements ReadyCallbackInterface {
    public OnMapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    public final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        } else {
            // A null binder puts a null delegate into the container.
            IBinder binder = data.readStrongBinder();
            IGoogleMapDelegate delegate;
            if (binder == null) {
                delegate = null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                if (iInterface instanceof IGoogleMapDelegate) {
                    delegate = (IGoogleMapDelegate) iInterface;
                } else {
                    delegate = new MapDelegateProxy(binder);
                }
            }

            ((OnMapReadyCallbackImpl) this).callback.onMapReady(new ListenerContainer(delegate));
            reply.writeNoException();
            return true;
        }
    }
}
