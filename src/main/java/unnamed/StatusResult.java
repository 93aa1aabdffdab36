/*
 * An abstract base for operations with callbacks for connection changes, failure, execution
 * against a client connection and unexpected errors. statusFromRemoteException turns a
 * RemoteException into a Status with code 8. The message is the exception's localized message,
 * prefixed with "TransactionTooLargeException: " for that subtype. A null localized message is
 * appended by StringBuilder as "null".
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

public abstract class StatusResult {

    public StatusResult(int type) {}

    public abstract void onConnectionChanged(Feature3 connectionResult, boolean result);

    public abstract void onFailed(Status status);

    public abstract void doExecute(ApiClientManager.Connection<?> client) throws DeadObjectException;

    public abstract void onUnexpectedError(RuntimeException runtimeException);

    /**
     * Generate a status upon a {@link RemoteException}.
     */
    public static Status statusFromRemoteException(RemoteException remoteException) {


        StringBuilder builder = new StringBuilder();

        if (remoteException instanceof TransactionTooLargeException) {
            builder.append("TransactionTooLargeException: ");
        }

        return new Status(8, builder.append(remoteException.getLocalizedMessage()).toString());
    }
}
