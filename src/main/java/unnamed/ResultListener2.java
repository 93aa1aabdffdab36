/*
 * Callback that receives a Task<TResult> through onComplete.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface ResultListener2<TResult> {
	void onComplete(Task<TResult> task);
}
