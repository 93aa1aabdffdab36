/*
 * A binder stub with no usable transactions. Any dispatched transaction fails immediately.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class NoOpBinderStub extends RemoteStub implements IInterface {

    protected NoOpBinderStub() {
        super(null);
    }

    public static final int FLAGS_NONE = 0;

    /**
     * Throws NoSuchMethodError for every transaction code, whatever the parcels or flags.
     */
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply,
                                             int flags) throws RemoteException {
        throw new NoSuchMethodError();
    }
}
