/*
 * Wraps a RemoteSessionService so that reading its VisibleRegion turns the checked RemoteException
 * into an unchecked MapRuntimeException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.VisibleRegion;

public final class RemoteServiceClient {
    public final RemoteSessionService service;

    public RemoteServiceClient(RemoteSessionService remoteService) {
        service = remoteService;
    }

    public final VisibleRegion getVisibleRegion() {
        VisibleRegion session = null;
        try {
            session = service.getSession();
        } catch (RemoteException e) {
            // The RemoteException is kept as the wrapper's cause.
            throw new MapRuntimeException(e);
        }
        return session;
    }

}
