/*
 * Base scheduler where each direct or delayed task gets its own Worker from createWorker. The task
 * is wrapped in a ScheduledRunnable that resets that worker once the task ends, so a one-shot task
 * does not keep its worker alive. Worker funnels its immediate and delayed schedule overloads into
 * scheduleDelayed, and its clock reads wall time or nanoTime depending on a system property.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class Scheduler {

  /**
   * Read once, when the class loads, from the system property. When it is true, Worker.now uses
   * System.nanoTime instead of currentTimeMillis.
   */
  public static boolean useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");

  static {
    TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
  }

  public abstract Worker createWorker();

  public Resettable scheduleDirect(Runnable run) {
    // A zero delay in nanoseconds routes immediate tasks through the same delayed path.
    return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
  }

  public Resettable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
    final Worker w = createWorker();

    Objects.requireNonNull(run, "run is null");

    ScheduledRunnable task = new ScheduledRunnable(run, w);

    w.scheduleDelayed(task, delay, unit);

    return task;
  }

  /** Wraps the actual runnable and disposes the worker after the runnable completes. */
  public static final class ScheduledRunnable implements Resettable, Runnable {

    public final Runnable delegate;
    public final Worker worker;

    /**
     * Set only while run executes, so reset can tell whether it is being called from the task's
     * own thread.
     */
    public Thread runner;

    public ScheduledRunnable(Runnable delegate, Worker worker) {
      this.delegate = delegate;
      this.worker = worker;
    }

    @Override
    public void run() {
      runner = Thread.currentThread();
      try {
        delegate.run();
      } finally {
        // Runs in finally, so the worker is released even when the delegate throws.
        reset();
        runner = null;
      }
    }

    @Override
    public boolean isActive() {
      return worker.isActive();
    }

    @Override
    public void reset() {
      // from inside the task, stop the worker's executor directly instead of disposing the worker
      if (runner == Thread.currentThread() && worker instanceof ScheduledWorker) {
        ScheduledWorker scheduledWorker = (ScheduledWorker) worker;
        // The disposed flag keeps a repeated reset from shutting the executor down twice.
        if (!scheduledWorker.disposed) {
          scheduledWorker.disposed = true;
          scheduledWorker.executor.shutdown();
        }
      } else {
        worker.reset();
      }
    }
  }

  public abstract static class Worker implements Resettable {

    public abstract Resettable scheduleDelayed(Runnable run, long delay, TimeUnit unit);

    public Resettable scheduleDirect(Runnable run) {
      return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
    }

    public Resettable schedule(Runnable run) {
      return scheduleDirect(run);
    }

    public Resettable schedule(Runnable run, long delay, TimeUnit unit) {
      return scheduleDelayed(run, delay, unit);
    }

    public long now(TimeUnit unit) {
      // Example: with useNanoTime false and unit SECONDS, a reading of 5000 ms converts to 5.
      return !Scheduler.useNanoTime ? unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
          : unit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    }
  }

}
