/*
 * Links a source task to a continuation that itself returns a Task, and completes taskSource with
 * that task's outcome. onComplete hands the finished source task to the executor inside a
 * TaskDispatchRunnable. The success, failure and cancellation callbacks each resolve taskSource in
 * the matching way.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Forwards the result of a continuation to another Task.
 *
 * @param <TResult>             type of Task we're attached to.
 * @param <TContinuationResult> type of Task our continuation returns.
 */
public final class TaskResultForwarder<TResult, TContinuationResult>
        implements CanceledListener, FailureListener, SuccessListener<TContinuationResult>,
        ResultListener2<TResult> {
    public final Executor executor;
    public final ContinuationTask<TResult, Task<TContinuationResult>> continuation;
    public final TaskCompletionSource<TContinuationResult> taskSource;

    public TaskResultForwarder(Executor executor,
                               ContinuationTask<TResult, Task<TContinuationResult>> continuation, TaskCompletionSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // The dispatch runs on executor rather than on the thread that completed the task.
        this.executor.execute(new TaskDispatchRunnable(this, task, 3));
    }

    @Override
    public final void onCanceled() {
        this.taskSource.cancel();
    }

    @Override
    public final void onFailure(Exception e) {
        // The continuation's exception becomes taskSource's failure unchanged.
        this.taskSource.setException(e);
    }

    @Override
    public final void onSuccess(TContinuationResult tresult) {
        this.taskSource.setResult(tresult);
    }
}
