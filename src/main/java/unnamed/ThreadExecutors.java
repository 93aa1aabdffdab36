/*
 * Provides two shared Executor instances: one posts work to the main thread's Looper, and the
 * other hands it to a cached thread pool.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ThreadExecutors {
    public static final Executor mainThreadExecutor = new MainThreadExecutor();
    public static final Executor backgroundExecutor = new BackgroundExecutor();

    public static final class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable runnable) {
            // Posts even when called on the main thread, so the runnable always runs later and
            // never inline.
            this.handler.post(runnable);
        }
    }

    /** Runs each command on a pooled background thread. */
    public static final class BackgroundExecutor implements unnamed.BackgroundExecutor {
        public final Executor pool = java.util.concurrent.Executors.newCachedThreadPool();

        @Override
        public void execute(Runnable runnable) {
            this.pool.execute(runnable);
        }
    }
}
