package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;

@SuppressWarnings("FieldCanBeLocal")
public final class ResultDispatchTask implements java.lang.Runnable {
    public final ApiClientManager.GoogleApiManagerCallbacks request;
    public final ConnectionResult result;

    @Override
    public final void run() {
        if (result.isSuccess()) {
            request.ready = true;
            // Sign-in clients need an account accessor, and without one nothing is requested yet.
            if (request.client.requiresSignIn()) {
                if (request.ready && request.accountAccessor != null) {
                    request.client.getRemoteService(request.accountAccessor, request.scopes);
                    return;
                }
                return;
            }
            try {
                request.client.getRemoteService(null, Collections.emptySet());
                return;
            } catch (SecurityException e) {
                request.outer.clients.get(request.apiKey).onConnectionFailed(new ConnectionResult(10));
                return;
            }
        }
        request.outer.clients.get(request.apiKey).onConnectionFailed(result);
    }

    public ResultDispatchTask(ApiClientManager.GoogleApiManagerCallbacks request,
                              ConnectionResult result) {
        this.request = request;
        this.result = result;
    }
}
