package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    /**
     * Registers this object under str, so queryLocalInterface with the same descriptor returns it.
     */
    public RemoteStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Reached for user codes and unhandled system codes; this body always throws
     * NullPointerException.
     */
    public boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        throw null;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean handled;
        // System codes above LAST_CALL_TRANSACTION go to Binder; user codes must carry this
        // interface's token or enforceInterface throws.
        if (i > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(i, parcel, parcel2, i2);
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }
        return dispatchTransaction(i, parcel, parcel2, i2);
    }
}
