/*
 * Scheduler that sends all work to one ScheduledExecutorService, created in the constructor
 * through SchedulerPurger.newPurgingExecutor and never replaced. Direct calls wrap the runnable in
 * a CancellableTask. Each Worker shares that executor but records its own tasks in a
 * CompositeDisposable, so reset disposes them together and turns away later work. Rejected
 * submissions are reported through RxErrors and answered with EmptyDisposable.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends Scheduler {
    public static final NamedThreadFactory SINGLE_SCHEDULER;
    static {
        // An empty pool is started and shut down right away before the factory is created.
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(0);
        exec.shutdown();

        // rx2.single-priority is clamped to the thread priority range: 42 becomes 10, -3 becomes
        // 1, and without the property the priority is NORM_PRIORITY.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx2.single-priority", Thread.NORM_PRIORITY)));
        SINGLE_SCHEDULER = new NamedThreadFactory("RxSingleScheduler", priority, true);
    }

    public final AtomicReference<ScheduledExecutorService> executor;

    public SingleScheduler() {
        this(SINGLE_SCHEDULER);
    }

    public SingleScheduler(ThreadFactory threadFactory) {
        executor = new AtomicReference<>();
        executor.lazySet(SchedulerPurger.newPurgingExecutor(threadFactory));
    }

    @Override
    public Resettable scheduleDelayed(final Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run is null");
        CancellableTask task = new CancellableTask(run);
        Future<?> future;
        try {
            // A delay of zero or less runs as soon as possible instead of being scheduled.
            if (delay <= 0L) {
                future = executor.get().submit(task);
            } else {
                future = executor.get().schedule(task, delay, unit);
            }
            // Attaching the future lets disposing the returned task cancel the pending run.
            task.setFuture(future);
        } catch (RejectedExecutionException ex) {
            RxErrors.reportUnhandledError(ex);
            return EmptyDisposable.INSTANCE;
        }
        return task;
    }

    @Override
    public Scheduler.Worker createWorker() {
        // Workers share the scheduler's executor rather than getting one of their own.
        return new Worker(executor.get());
    }

    public static final class  Worker extends Scheduler.Worker {
        public final CompositeDisposable tasks;
        public final ScheduledExecutorService executor;
        public volatile boolean disposed;

        public Worker(ScheduledExecutorService exec) {
            executor = exec;
            tasks = new CompositeDisposable();
        }

        @Override
        public Resettable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }

            Objects.requireNonNull(run, "run is null");
            SchedulerRunnable sr = new SchedulerRunnable(run, this.tasks);
            // The task is registered before submission, so reset can reach it even if it starts at
            // once.
            this.tasks.add(sr);

            try {
                Future<?> task;
                if (delay <= 0) {
                    task = executor.submit((Callable<Object>)sr);
                } else {
                    task = executor.schedule((Callable<Object>)sr, delay, unit);
                }
                sr.setFuture(task);
                return sr;
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, so its other pending tasks are disposed
                // too.
                reset();
                RxErrors.reportUnhandledError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        @Override
        public void reset() {
            // Repeated calls do nothing after the first.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }

        @Override
        public boolean isActive() {
            return disposed;
        }
    }
}
