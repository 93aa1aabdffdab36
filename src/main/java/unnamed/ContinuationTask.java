/*
 * Callback that turns a finished Play services Task into a continuation result and may throw any
 * exception.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface ContinuationTask<TResult, TContinuationResult> {
    TContinuationResult continueWith(Task<TResult> task) throws Exception;
}
