/*
 * Task that removes the listener registration stored under apiKey in a client state's
 * registrations map. When nothing is registered under that key, getRequiredFeatures returns null,
 * isSatisfied returns false, and doExecute completes the result holder's task with false. The
 * superclass receives the value 4 and the result holder at construction.
 */
package unnamed;

import android.os.RemoteException;

public final class UnregisterRequest extends ApiCallTask<Boolean> {

    /**
     * Key under which the registration is looked up and removed.
     */
    public final ListenerRegistry.Key<?> apiKey;

    public UnregisterRequest(ListenerRegistry.Key<?> apiKey, ResultHolder2<Boolean> resultHolder) {
        super(4, resultHolder);
        this.apiKey = apiKey;
    }

    @Override // unnamed.ApiCallTask
    public final Feature2[] getRequiredFeatures(ApiClientManager.ClientState<?> clientState) {
        ApiRequestPair pair = (ApiRequestPair) clientState.registrations.get(this.apiKey);
        if (pair == null) {
            return null;
        }
        throw null;
    }

    @Override // unnamed.ApiCallTask
    public final boolean isSatisfied(ApiClientManager.ClientState<?> clientState) {
        ApiRequestPair pair = (ApiRequestPair) clientState.registrations.get(this.apiKey);
        if (pair == null) {
            return false;
        }
        throw null;
    }

    @Override // unnamed.ApiCallTask
    public final void doExecute(ApiClientManager.ClientState<?> clientState) throws RemoteException {
        // The registration is removed from the map before its presence is checked, so the key is
        // gone afterwards in either case.
        if ((ApiRequestPair) clientState.registrations.remove(this.apiKey) != null) {
            throw null;
        }
        // Nothing was registered under this key: complete the result with false
        ResultHolder2<Boolean> holder = resultHolder;
        Boolean result = Boolean.FALSE;
        ResultTask<Boolean> task = holder.task;
        // Completion happens at most once: if the task is already complete, this returns without
        // touching its result or listeners.
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = result;
        }
        // Listeners are notified only after the lock is released.
        task.listeners.flush(task);
    }

    @Override // unnamed.ApiCallTask
    public final void onResultDelivered(Feature3 feature3, boolean b) {
    }
}
