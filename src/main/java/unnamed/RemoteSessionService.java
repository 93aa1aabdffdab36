/*
 * Binder interface with one call that returns a Google Maps VisibleRegion and may throw
 * RemoteException when the remote side fails.
 */
package unnamed;

import com.google.android.gms.maps.model.VisibleRegion;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSessionService extends IInterface
{
    VisibleRegion getSession() throws RemoteException;
}
