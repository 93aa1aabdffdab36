package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * {@link ThreadExecutor} on the main looper.
 */
public class DefaultMainThreadHelper extends ThreadExecutor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMainThread(final Runnable runnable) {
        this.mainHandler.post(runnable);
    }
}
