/*
 * Lifecycle callback, added to its host under the key "ConnectionlessLifecycleHelper", that ties a
 * set of pending requests to an ApiClientManager. On start and resume it registers with the
 * manager only if requests are pending. On stop it detaches itself from the manager under the
 * manager's static lock, and on destroy it asks the manager to refresh.
 */
package unnamed;

import android.os.Handler;

import java.util.Objects;

public class LifecycleHelper extends LifecycleCallback2 {

    public ApiClientManager             manager;
    public final HashArraySet<v82<?>> pendingRequests;

    public LifecycleHelper(ActivityHost host) {
        super(host);
        pendingRequests = new HashArraySet<>();
        host.addCallback("ConnectionlessLifecycleHelper", this);
    }

    @Override
    public void onStart() {
        if (pendingRequests.isEmpty() == false) {
            manager.registerHelper(this);
        }
    }

    @Override
    public final void handleResult(pn result, int clientId) {
        ApiClientManager apiManager = manager;
        // A failure the manager cannot resolve is posted to its handler as message 5, carrying the
        // client id and the result.
        if (!apiManager.resolveConnectionFailure(result, clientId)) {
            Handler handler = apiManager.handler;
            handler.sendMessage(handler.obtainMessage(5, clientId, 0, result));
        }
    }

    @Override
    public void onResume() {
        started = true;
        if (pendingRequests.isEmpty() == false) {
            manager.registerHelper(this);
        }
    }

    @Override
    public void onStop() {
        started = false;
        ApiClientManager apiManager = manager;
        Objects.requireNonNull(apiManager);
        Object lock = ApiClientManager.lock;
        synchronized(lock) {
            if (apiManager.helper == this) {
                apiManager.helper = null;
                apiManager.helperKeys.clear();
            }
        }

    }

    @Override
    public final void onDestroy() {
        manager.refresh();
    }
}
