package unnamed;

import android.os.RemoteException;

/**
 * A RemoteException of a map call, rethrown unchecked.
 */
public class MapRuntimeException extends RuntimeException {
    public MapRuntimeException(RemoteException cause) {
        super(cause);
    }
}
