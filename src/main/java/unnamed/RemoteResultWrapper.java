/*
 * Builds a ConfigHolder2 on demand. It asks the held delegate's remote for a new service and wraps
 * that in a RemoteServiceClient.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Objects;

public class RemoteResultWrapper implements MapHolder {

    public MapDelegateImpl delegate;

    public RemoteResultWrapper(MapDelegateImpl wrapper) {
        this.delegate = wrapper;
    }

    public ConfigHolder2 fetchResult() {
        Objects.requireNonNull(delegate);
        try {
            RemoteSessionService iMapManagerService = delegate.remote.createService();
            RemoteServiceClient mapManagerService = new RemoteServiceClient(iMapManagerService);
            return new ConfigHolder2(mapManagerService);
        } catch (RemoteException e) {
            // The checked RemoteException is rethrown unchecked as MapRuntimeException, so callers
            // need no throws clause.
            throw new MapRuntimeException(e);
        }
    }
}
