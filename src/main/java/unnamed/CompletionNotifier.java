package unnamed;

import java.util.Iterator;

/**
 * Hands a loaded result to its task and notifies the callbacks that were waiting for it.
 */
public final class CompletionNotifier implements TypedMarker {
  public final LoaderBase task;

  public CompletionNotifier(LoaderBase task) {
    this.task = task;
  }

  /**
   * Stores the result on the task, passes it to all pending callbacks, then clears the pending
   * callbacks and the saved state.
   */
  public final void setResult(LoadResult result) {
    task.value = result;
    for (Iterator iterator = task.pendingCallbacks.iterator(); iterator.hasNext(); ) {
      LoaderBase.Callback callback = (LoaderBase.Callback) iterator.next();
      // Every pending callback receives the result just stored on the task.
      callback.onReady(task.value);
    }
    // The list is cleared only after all callbacks have run, so a later result will not reach them
    // again.
    task.pendingCallbacks.clear();
    task.savedState = null;
  }

}
