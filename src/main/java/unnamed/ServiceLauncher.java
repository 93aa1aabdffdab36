package unnamed;

import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Base of the app's queued background services: work enqueued with enqueueWork arrives, one
 * intent at a time on a worker thread, in onHandleIntent.
 */
public abstract class ServiceLauncher extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        onHandleIntent(intent);
    }

    public abstract void onHandleIntent(Intent intent);
}
