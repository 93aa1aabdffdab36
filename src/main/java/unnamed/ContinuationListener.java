/*
 * Task completion listener that acts only on successful tasks. While a source listener is still
 * set, it hands a TaskRunnable created with code 2 to the given executor. The null check on source
 * runs under lock, and the executor call runs outside it.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class ContinuationListener<TResult> implements ResultListener2<TResult> {
  public final Executor executor;
  public final Object lock = new Object();

  @GuardedBy("mLock")
  public CompleteListener source;

  public ContinuationListener(Executor executor, CompleteListener source) {
    this.executor = executor;
    this.source = source;
  }

  @Override
  public final void onComplete(Task task) {
    if (task.isSuccessful()) {
      synchronized (lock) {
        if (source == null) {
          return;
        }
      }
      executor.execute(new TaskRunnable(this, 2));
    }
  }
}
