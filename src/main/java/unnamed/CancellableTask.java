/*
 * Wraps a Runnable so it can run through Callable.call and be cancelled through reset. Its atomic
 * reference holds the Future it was scheduled as, or one of two sentinel futures marking
 * completion or cancellation. setFuture and reset race on that reference with compare-and-set.
 * Once a sentinel is stored, setFuture never replaces it, and a cancellation that comes before the
 * future is attached is applied when setFuture runs.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class CancellableTask extends AtomicReference<Future<?>>
        implements Callable, Resettable {

    public final Runnable task;

    /**
     * Set only while call is running, so a cancel issued from the running thread itself passes
     * false and does not interrupt that thread.
     */
    public Thread runner;

    /**
     * Sentinels that this class compares only by identity.
     */
    public static final FutureTask<Void> CANCELLED = new FutureTask<>(SchedulerDefaults.EMPTY_TASK, null);
    public static final FutureTask<Void> COMPLETED = new FutureTask<>(SchedulerDefaults.EMPTY_TASK, null);

    public CancellableTask(Runnable task) {
        this.task = task;
    }

    public final void setFuture(Future<?> future) {
        for (;;) {
            Future<?> u = get();
            if (u == COMPLETED) {
                break;
            }
            if (u == CANCELLED) {
                future.cancel(runner != Thread.currentThread());
                break;
            }
            if (compareAndSet(u, future)) {
                break;
            }
        }
    }

    @Override
    public Object call() throws Exception {
        runner = Thread.currentThread();
        try {
            task.run();
        } finally {
            // Marks completion even if the task throws, so a later setFuture leaves the stored
            // sentinel in place.
            lazySet(COMPLETED);
            runner = null;
        }
        return null;
    }

    @Override
    public final void reset() {
        Future<?> f = get();
        if (f != COMPLETED && f != CANCELLED) {
            // The compare-and-set lets only one caller cancel. If f is null, setFuture has not run
            // yet; it will later see CANCELLED and cancel the future itself.
            if (compareAndSet(f, CANCELLED) && f != null ) {
                f.cancel(runner != Thread.currentThread());
            }
        }
    }

    @Override
    public final boolean isActive() {
        Future<?> f = get();
        // True once the task has finished or been cancelled.
        return f == COMPLETED || f == CANCELLED;
    }
}
