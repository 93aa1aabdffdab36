/*
 * Delivers a task's stored result to its listeners. A non-null value goes to every success
 * listener; otherwise the error goes to every failure listener, or is logged as a warning when
 * there are none. Both lists are copied and walked while holding the task's monitor.
 */
package unnamed;

import java.util.ArrayList;

public class AsyncResultNotifier implements Runnable {
    public final AsyncResultTask task;

    public AsyncResultNotifier(AsyncResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A task with no result yet makes this a no-op.
        if (task.result == null) {
            return;
        }

        final Result2 result = task.result;
        Object value = result.value;
        if (value != null) {
            synchronized (task) {
                // The copy lets a listener change the list during the loop without breaking the
                // iteration.
                for (Object listener : new ArrayList<Object>(task.successListeners)) {
                    ((TaskListener) listener).onResult(value);
                }
            }
        } else {
            Throwable error = result.error;
            synchronized (task) {
                ArrayList<Object> listeners = new ArrayList<Object>(task.failureListeners);
                if (listeners.isEmpty()) {
                    Logger.warning("Lottie encountered an error but no failure listener was added:", error);
                } else {
                    for (Object listener : listeners) {
                        ((TaskListener) listener).onResult(error);
                    }
                }
            }
        }
    }
}
