package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback that receives a ResolveAccountResult; any call may throw RemoteException.
 */
public interface StatusCallback2 extends IInterface {
    void onResult(ResolveAccountResult status) throws RemoteException;
}
