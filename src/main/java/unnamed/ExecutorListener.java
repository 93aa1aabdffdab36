/*
 * Forwards a successful Task result to a success listener on a given executor; failed tasks are
 * ignored.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class ExecutorListener<TResult> implements ResultListener2<TResult> {
    public final Executor executor;
    @GuardedBy("mLock")
    public SuccessListener<? super TResult> listener;
    public final Object lock = new Object();

    public ExecutorListener(Executor executor, SuccessListener<? super TResult> successListener) {
        this.executor = executor;
        this.listener = successListener;
    }

    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                // The lock guards only the null check; dispatch happens after the lock is
                // released, so the executor never runs while it is held.
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new TaskDispatchRunnable(this, task, 6));
        }
    }
}
