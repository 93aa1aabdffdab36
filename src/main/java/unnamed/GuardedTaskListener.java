/*
 * Forwards a task only when it has failed, meaning it is neither canceled nor successful, and only
 * while a completion listener is still set. The listener check runs under lock. The dispatch to
 * the executor happens after the lock is released.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class GuardedTaskListener<TResult> implements ResultListener2<TResult> {

    public final Object lock = new Object();
    public final Executor executor;

    /**
     * Read under lock in onComplete; while it is null, failed tasks are dropped instead of
     * dispatched.
     */
    @GuardedBy("mLock")
    public CompletionListener listener;

    public GuardedTaskListener(Executor executor, CompletionListener completionListener) {
        this.executor = executor;
        this.listener = completionListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isCanceled() && !task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            // The executor is called outside the synchronized block, so no executor work ever runs
            // while lock is held.
            this.executor.execute(new TaskDispatchRunnable(this, task, 5));
        }
    }
}
