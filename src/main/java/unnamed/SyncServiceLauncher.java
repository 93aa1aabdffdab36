/*
 * Starts SyncEventService as a foreground service from the application context. start sends an
 * empty extras bundle, while clear sends ARG_CLEANUP set to true. startForegroundService exists
 * only from API 26, as the TargetApi annotation marks, and the platform expects the started
 * service to call startForeground soon after.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.syncbox.SyncEventService;

@TargetApi(26)
public final class SyncServiceLauncher implements CategoryService {

    @Override
    public void start() {
        Context context = App.instance.getApplicationContext();
        int start = SyncEventService.NONE;
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, SyncEventService.class);
        intent.putExtras(bundle);
        context.startForegroundService(intent);
    }

    @Override
    public void clear() {
        Context context = App.instance.getApplicationContext();
        int clean = SyncEventService.NONE;
        Bundle bundle = new Bundle();
        // This extra is the only thing that tells a clear request apart from a start request.
        bundle.putBoolean("ARG_CLEANUP", true);
        Intent intent = new Intent(context, SyncEventService.class);
        intent.putExtras(bundle);
        context.startForegroundService(intent);
    }
}
