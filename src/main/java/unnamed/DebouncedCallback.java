package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs onCallback with the pending value once, after a delay that the caller posts; cancel drops a pending
 * run, so that only the last value within the delay is handled.
 */
public abstract class DebouncedCallback {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String pendingValue;
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            onCallback(pendingValue);
        }
    };

    public abstract void onCallback(String value);

    public void cancel() {
        handler.removeCallbacks(runnable);
    }
}
