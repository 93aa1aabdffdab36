/*
 * Runs a subclass's remote call and routes every failure to the result holder in callback. execute
 * calls doExecute and turns remote exceptions into a StatusException, while runtime exceptions are
 * passed on as they are. onFailure and onException report to the same holder.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Runs a call against the client and reports any failure to the callback.
 */
public abstract class ApiCallTask<T> extends QueuedApiCall {
    public final ResultHolder2<T> callback;

    public ApiCallTask(int maxTriesCount, ResultHolder2<T> callback) {
        super(maxTriesCount);
        this.callback = callback;
    }

    @Override
    public final void execute(ApiClientManager.ApiClient<?> client) throws DeadObjectException {
        try {
            doExecute(client);
        } catch (DeadObjectException e) {
            // DeadObjectException is a subclass of RemoteException, so this catch must come before
            // the general one or it would never be reached.
            Status status = StatusResult.statusFromRemoteException(e);
            callback.trySetException(new StatusException(status));
            // Rethrown after reporting so the caller of execute still sees the lost connection;
            // plain RemoteExceptions are only reported.
            throw e;
        } catch (RemoteException e) {
            Status status = StatusResult.statusFromRemoteException(e);
            callback.trySetException(new StatusException(status));
        } catch (RuntimeException e) {
            callback.trySetException(e);
        }
    }

    public abstract void doExecute(ApiClientManager.ApiClient<?> client) throws RemoteException;

    @Override
    public void onFailure(Status status) {
        callback.trySetException(new StatusException(status));
    }

    @Override
    public void onResultDelivered(Feature3 feature, boolean flag) {
    }

    @Override
    public void onException(RuntimeException e) {
        callback.trySetException(e);
    }
}
