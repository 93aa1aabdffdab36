/*
 * Provides a scheduler backed by a Handler on the main Looper. The scheduler is built once, when
 * the class initializes, through a holder class, and returned by mainThread.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class Schedulers {
    public static final Scheduler MAIN_SCHEDULER;

    public static final class MainThreadHolder {
        /**
         * The Handler is created when MainThreadHolder initializes, which the static block below
         * triggers as Schedulers loads.
         */
        public static final Scheduler INSTANCE = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }

    static {
        Scheduler scheduler;
        try {
            scheduler = MainThreadHolder.INSTANCE;
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            // Any failure, including the null check above, is rethrown through
            // Exceptions.propagate, so initialization of Schedulers fails.
            throw Exceptions.propagate(e);
        }
        MAIN_SCHEDULER = scheduler;
    }

    public static Scheduler mainThread() {
        Scheduler scheduler = MAIN_SCHEDULER;
        // MAIN_SCHEDULER is assigned only in the static block, after its own null check.
        Objects.requireNonNull(scheduler, "scheduler == null");
        return scheduler;
    }
}
