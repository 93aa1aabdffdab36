/*
 * Runs tasks by posting them as messages to a Handler, optionally marked asynchronous. Each task
 * is wrapped in ScheduledRunnable, which reports any throwable to RxErrors and can be taken off
 * the handler by reset. A worker tags its messages with itself, so its reset removes all its
 * pending tasks at once, and any later scheduling on it returns EmptyDisposable.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

/**
 * {@link Scheduler} which uses a {@link Handler} to execute actions.
 */
public final class HandlerScheduler extends Scheduler {
  public final Handler handler;
  public final boolean async;

  public HandlerScheduler(Handler handler, boolean async) {
    this.handler = handler;
    this.async = async;
  }

  @Override public Worker createWorker() {
    return new HandlerWorker(handler, async);
  }

  @SuppressLint("NewApi")
  @Override public Resettable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
    if (run == null) throw new NullPointerException("run == null");
    if (unit == null) throw new NullPointerException("unit == null");

    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
    Message message = Message.obtain(handler, scheduled);
    // An asynchronous message is not held back by a synchronization barrier on the handler's
    // looper.
    if (async) {
      message.setAsynchronous(true);
    }
    // The delay is converted to milliseconds; the handler treats a negative delay as zero.
    handler.sendMessageDelayed(message, unit.toMillis(delay));

    return scheduled;
  }

  public static final class HandlerWorker extends Worker {
    public final Handler handler;
    public final boolean async;

    public volatile boolean disposed;

    public HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @SuppressLint("NewApi")
    @Override public Resettable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
      if (run == null) throw new NullPointerException("run == null");
      if (unit == null) throw new NullPointerException("unit == null");

      if (disposed) {
        return EmptyDisposable.INSTANCE;
      }

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.
      if (async) {
        message.setAsynchronous(true);
      }
      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose().
      if (disposed) {
        // Removal matches the ScheduledRunnable instance, so only this task is withdrawn.
        handler.removeCallbacks(scheduled);
        return EmptyDisposable.INSTANCE;
      }

      return scheduled;
    }

    @Override public void reset() {
      disposed = true;
      // The flag is set before removal, so a scheduleDelayed running at the same time either sees
      // it at its first check or removes its own message at the second check.
      handler.removeCallbacksAndMessages(this /* token */);
    }

    @Override public boolean isActive() {
      return disposed;
    }
  }

  public static final class ScheduledRunnable implements Runnable, Resettable {
    public final Handler handler;
    public final Runnable runnable;

    public volatile boolean disposed;

    public ScheduledRunnable(Handler handler, Runnable runnable) {
      this.handler = handler;
      this.runnable = runnable;
    }

    @Override public void reset() {
      // This takes a pending task off the handler but does not interrupt a task that is already
      // running.
      handler.removeCallbacks(this);
      disposed = true;
    }

    @Override public boolean isActive() {
      return disposed;
    }

    @Override public void run() {
      try {
        runnable.run();
      } catch (Throwable t) {
        // A failing task goes to RxErrors instead of propagating into the looper thread.
        RxErrors.reportUnhandledError(t);
      }
    }
  }
}
