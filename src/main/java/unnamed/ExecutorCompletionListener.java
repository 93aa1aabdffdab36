/*
 * Passes a finished Task on to a continuation on a chosen Executor. onComplete does no work on the
 * calling thread. It posts a TaskDispatchRunnable built from this listener, the task and the
 * constant 2. The continuation and nextTask fields stay on this object for that runnable.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class ExecutorCompletionListener<TResult, TContinuationResult>
        implements ResultListener2<TResult> {

    public final Executor executor;
    public final ContinuationTask<TResult, TContinuationResult> continuation;
    public final TaskCompletionSource<TContinuationResult> nextTask;

    public ExecutorCompletionListener(
            Executor executor,
            ContinuationTask<TResult, TContinuationResult> continuation,
            TaskCompletionSource<TContinuationResult> nextTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.nextTask = nextTask;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        executor.execute(new TaskDispatchRunnable(this, task, 2));
    }
}
