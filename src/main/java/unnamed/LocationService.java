/*
 * Binder interface to a location service that registers callbacks, requests updates, toggles mock
 * mode and returns the last location; every call may throw RemoteException.
 */
package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface LocationService extends IInterface
{
    void registerCallback(FusedLocationRequest fusedLocationRequest) throws RemoteException;

    void requestLocationUpdates(LocationUpdateRequest request) throws RemoteException;

    void setMockMode(boolean state) throws RemoteException;

    Location getLastLocation(String str) throws RemoteException;
}
