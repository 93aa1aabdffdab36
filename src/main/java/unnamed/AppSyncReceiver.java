/*
 * On any broadcast, marks the shared SyncService as having a pending sync and starts a sync,
 * holding the service's lock for both steps.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.welnezo.finanzassistent.core.App;

/**
 * Requests a sync whenever a broadcast is received.
 */
public class AppSyncReceiver extends BroadcastReceiver {

    /**
     * Instance constructor.
     */
    public AppSyncReceiver(final App app) {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final SyncService syncService = App.get(SyncService.class);
        // Locking the service instance means no other block locking that same instance can run
        // between setting the flag and calling sync.
        synchronized (syncService) {
            syncService.syncPending = true;
            syncService.sync();
        }
    }
}
