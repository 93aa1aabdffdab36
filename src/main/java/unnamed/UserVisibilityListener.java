/*
 * Binder interface with two boolean setters, setUserVisible and setHidden, each of which can throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface UserVisibilityListener extends IInterface {
    void setUserVisible(boolean visible) throws RemoteException;

    void setHidden(boolean hidden) throws RemoteException;

}
