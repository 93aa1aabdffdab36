/*
 * Routes a Google API client's connection callbacks to a ConnectionOwner. A successful connect
 * runs as an OwnerConnectedTask on the owner's dispatcher, and suspension is ignored. A failure is
 * handled while holding the owner's lock, so it cannot interleave with other code that uses that
 * lock.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import android.os.Bundle;

public final class ApiClientCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public final ConnectionOwner owner;

    public ApiClientCallbacks(ConnectionOwner connectionOwner, TaskRunnable marker) {
        this.owner = connectionOwner;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.owner.dispatcher.execute(new OwnerConnectedTask(this.owner));
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        this.owner.lock.lock();
        try {
            // The owner resets and reconnects only when restartOnFailure is set and H() returns
            // false; every other failure goes to handleConnectionFailure.
            if (!this.owner.restartOnFailure || connectionResult.H()) {
                this.owner.handleConnectionFailure(connectionResult);
            } else {
                this.owner.resetState();
                this.owner.connect();
            }
        } finally {
            this.owner.lock.unlock();
        }
    }
}
