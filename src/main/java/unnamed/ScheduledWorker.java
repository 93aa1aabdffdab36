/*
 * Runs tasks on an executor owned by this worker. schedule and scheduleDelayed pass through
 * scheduleActual, which wraps each task in a SchedulerRunnable, optionally registers it with a
 * TaskParent, then submits or schedules it. reset marks the worker disposed and shuts the executor
 * down, after which scheduleDelayed returns an empty handle.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A worker that runs its tasks on its own ScheduledExecutorService.
 * Tasks can optionally be tracked by a parent container.
 */
public class ScheduledWorker extends Scheduler.Worker {

    public final ScheduledExecutorService executor;

    public volatile boolean disposed;

    public ScheduledWorker(ThreadFactory factory) {
        this.executor = SchedulerPurger.newPurgingExecutor(factory);
    }

    @Override
    public Resettable schedule(Runnable task) {
        return scheduleDelayed(task, 0L, null);
    }

    @Override
    public Resettable scheduleDelayed(Runnable task, long delay, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduleActual(task, delay, unit, null);
    }

    @Override
    public void reset() {
        // The check makes repeated reset calls do nothing after the first.
        if (!disposed) {
            disposed = true;
            this.executor.shutdownNow();
        }
    }

    public SchedulerRunnable scheduleActual(Runnable runnable, long delay, TimeUnit unit, TaskParent parent) {
        Objects.requireNonNull(runnable, "run is null");

        SchedulerRunnable st = new SchedulerRunnable(runnable, parent);

        if (parent != null) {
            // A refused task is returned without ever being submitted.
            if (!parent.add(st)) {
                return st;
            }
        }

        try {
            Future<?> f;
            // A delay of zero or less uses submit, so schedule's null unit never reaches
            // executor.schedule.
            if (delay <= 0L) {
                f = this.executor.submit((Callable<Object>) st);
            } else {
                f = this.executor.schedule((Callable<Object>) st, delay, unit);
            }
            // The future is handed to the wrapper so the returned handle is tied to the queued
            // task.
            st.setFuture(f);
        } catch (RejectedExecutionException ex) {
            // After shutdownNow the executor rejects tasks; the task is removed from the parent
            // and the error reported, not thrown.
            if (parent != null) {
                parent.remove(st);
            }
            RxErrors.reportUnhandledError(ex);
        }

        return st;
    }

    @Override
    public boolean isActive() {
        // Returns the disposed flag, which is true only after reset.
        return disposed;
    }
}
