/*
 * Receives a finished task and hands it, wrapped in a runnable with this listener, to a chosen
 * executor, so the follow-up work runs on that executor instead of the calling thread. The other
 * three callbacks forward completion, failure and success straight to completionSource, which
 * every outcome of the continuation reaches. The executor, continuation and completion source are
 * fixed at construction and shared by all calls.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class ExecutorContinuationListener<TResult, TContinuationResult>
implements CompleteListener,
FailureListener,
SuccessListener<TContinuationResult>,
ResultListener2<TResult>
{
    
    public final Executor executor;
    
    public final ResultContinuation<TResult, TContinuationResult> continuation;
    
    public final zg2<TContinuationResult> completionSource;

    public ExecutorContinuationListener(Executor executor, ResultContinuation<TResult, TContinuationResult> continuation, zg2<TContinuationResult> completionSource)
    {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(Task<TResult> task)
    {
        this.executor.execute(new TaskDispatchRunnable(this, task, 7));
    }

    @Override
    public final void onComplete()
    {
        this.completionSource.o();
    }

    @Override
    public final void onFailure(Exception exception)
    {
        this.completionSource.m(exception);
    }

    @Override
    public final void onSuccess(TContinuationResult result)
    {
        this.completionSource.n(result);
    }
}
