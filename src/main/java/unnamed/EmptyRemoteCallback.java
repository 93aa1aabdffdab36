/*
 * Implements the account-resolution callback with an empty handler.
 */
package unnamed;

import android.os.RemoteException;

public class EmptyRemoteCallback extends RemoteCallbackBase {
    @Override
    public void onResolveAccountResult(ResolveAccountResult result) throws RemoteException {

    }
}
