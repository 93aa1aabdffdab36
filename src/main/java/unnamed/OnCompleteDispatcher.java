package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import javax.annotation.concurrent.GuardedBy;

/**
 * Dispatches a completed {@link Task} to the listener on the given executor.
 *
 * @param <TResult> Type of value returned by the {@link Task}
 */
public final class OnCompleteDispatcher<TResult> implements ResultListener2<TResult> {

  public final java.util.concurrent.Executor executor;

  public final Object lock = new Object();

  @GuardedBy("mLock")
  public OnCompleteListener<TResult> listener;

  /**
   * A null listener makes every completion a no-op.
   */
  public OnCompleteDispatcher(
      java.util.concurrent.Executor executor, OnCompleteListener<TResult> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void onComplete(Task<TResult> task) {

    // Take the lock and check if the listener instance is set (i.e., it wasn't reset).
    synchronized (lock) {
      // The lock covers only this check; the listener can still be cleared after the lock is
      // released, before the executor runs.
      if (listener == null) {
        return;
      }
    }

    // Dispatch the callback in the given Executor.
    executor.execute(new TaskDispatchRunnable(this, task, 4));
  }
}
