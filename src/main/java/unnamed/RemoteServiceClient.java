package unnamed;

import android.os.RemoteException;

public final class RemoteServiceClient {
    public final RemoteService service;

    public RemoteServiceClient(RemoteService remoteService) {
        service = remoteService;
    }

    public final Credentials getSession() {
        Credentials session = null;
        try {
            session = service.getSession();
        } catch (RemoteException e) {
            // Converted to an unchecked exception so callers need no RemoteException handling.
            throw new MapRuntimeException(e);
        }
        return session;
    }

}
