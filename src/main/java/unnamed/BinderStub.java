/*
 * Base class for Binder services. It registers itself as the local interface for a descriptor. For
 * transaction codes in the user range, it checks the caller's interface token and then hands the
 * call to dispatchTransact, which subclasses override and which returns false here.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    public BinderStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // codes above the user range go to the system handler
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Rejects parcels written for a different descriptor before any subclass reads them.
            data.enforceInterface(this.getInterfaceDescriptor());
            handled = false;
        }

        return handled ? true : this.dispatchTransact(code, data, reply, flags);
    }

    public boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
