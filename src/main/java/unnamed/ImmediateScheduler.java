/*
 * Direct tasks run at once, and delayed ones first block the caller with a sleep. A worker puts
 * each task into a priority queue, and whichever enqueue call raises the in-progress count from
 * zero drains the queue in a loop. Tasks submitted meanwhile from other threads, or from inside a
 * running task, are therefore run by that draining thread. Delayed worker tasks are wrapped so
 * they sleep until their due time once polled, and disposing a worker stops the drain and clears
 * the queue.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scheduler that runs work on the calling thread. Its workers queue tasks and run them one
 * after another, ordered by due time and then by submission order.
 */
public final class ImmediateScheduler extends Scheduler {
    public static final ImmediateScheduler INSTANCE = new ImmediateScheduler();

    @Override
    public Resettable scheduleDirect(Runnable run) {
        run.run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Resettable scheduleDelayed(final Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the calling thread for the whole delay; an interrupt skips the task, restores
            // the interrupt flag and reports the error instead.
            unit.sleep(delay);
            Objects.requireNonNull(run, "run is null");
            run.run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            RxErrors.reportUnhandledError(e);
        }
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Worker createWorker() {
        return new ImmediateWorker();
    }

    public static final class SleepingRunnable implements Runnable {
        public final Runnable runnable;
        public final ImmediateWorker worker;
        public final long execTime;

        public SleepingRunnable(Runnable runnable, ImmediateWorker worker, long execTime) {
            this.runnable = runnable;
            this.worker = worker;
            this.execTime = execTime;
        }

        public void run() {
            // Checked before sleeping and again after, so disposing the worker while this task
            // sleeps still keeps it from running.
            if (!worker.disposed) {
                long timeLeft = execTime;
                long now = worker.now(TimeUnit.MILLISECONDS);
                // latecomers have to wait
                if (timeLeft > now) {
                    try {
                        // Example: due at 5000 ms with the worker clock at 4700 ms, this sleeps
                        // 300 ms; a task already past due skips the sleep.
                        Thread.sleep(timeLeft - now);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        RxErrors.reportUnhandledError(ex);
                        return;
                    }
                }
                if (!worker.disposed) {
                    runnable.run();
                }
            }
        }
    }

    public static final class ImmediateWorker extends Worker {
        /**
         * Pending tasks, polled smallest first by TimedRunnable's ordering.
         */
        public final PriorityBlockingQueue<TimedRunnable> queue;
        /**
         * Counts enqueue calls not yet handled by the drain loop; only the call that moves it from
         * zero drains.
         */
        public final AtomicInteger wip;

        /**
         * Source of increasing sequence numbers that break ties between equal due times.
         */
        public final AtomicInteger counter;

        public volatile boolean disposed;

        public ImmediateWorker() {
            this.queue = new PriorityBlockingQueue<>();
            this.wip = new AtomicInteger();
            this.counter = new AtomicInteger();
        }


        @Override
        public Resettable schedule(Runnable run) {
            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public Resettable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
            // Due time is absolute on the worker's millisecond clock; the wait happens inside the
            // wrapper when it is drained, blocking the draining thread.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);

            return enqueue(new SleepingRunnable(run, this, execTime), execTime);
        }

        public Resettable enqueue(Runnable run, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            final TimedRunnable timedRunnable = new TimedRunnable(run, execTime, counter.incrementAndGet());
            queue.add(timedRunnable);

            // When the queue looks empty the drain subtracts the enqueues it has accounted for and
            // exits only if none arrived meanwhile, so a task added by another thread during the
            // drain is picked up before this call returns.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                for (; ; ) {
                    // A reset during draining discards every queued task.
                    if (disposed) {
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }
                    TimedRunnable runnable = queue.poll();
                    if (runnable == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!runnable.disposed) {
                        runnable.runnable.run();
                    }
                }
            } else {
                // Another call is already draining, so the task stays queued and a handle that can
                // cancel it is returned; the draining path returns an empty handle because its
                // task has already run.
                DisposeTask disposeTask = new DisposeTask(timedRunnable);

                return new RunnableDisposable(disposeTask);
            }
        }

        @Override
        public void reset() {
            disposed = true;
        }

        @Override
        public boolean isActive() {
            return disposed;
        }

        public final class DisposeTask implements Runnable {
            public final TimedRunnable timedRunnable;

            public DisposeTask(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            public void run() {
                // The flag keeps the task from running even if removal races with a poll.
                timedRunnable.disposed = true;
                queue.remove(timedRunnable);
            }
        }
    }

    public static final class TimedRunnable implements Comparable {
        public final Runnable runnable;
        public final long execTime;
        public final int sequence;


        public volatile boolean disposed;

        public TimedRunnable(Runnable runnable, Long execTime, int sequence) {
            this.runnable = runnable;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Object o) {
            TimedRunnable object = (TimedRunnable) o;
            // Earlier due time sorts first; equal due times fall back to sequence. Example: two
            // tasks due at 1000 ms with sequences 3 and 5 compare as -1, so sequence 3 runs first.
            int compared = execTime < object.execTime ? -1 : (execTime > object.execTime ? 1 : 0);
            if (compared == 0) {
                return sequence <= object.sequence ? (sequence < object.sequence ? -1 : 0) : 1;
            }
            return compared;
        }
    }
}
