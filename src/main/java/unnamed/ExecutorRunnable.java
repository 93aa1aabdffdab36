/*
 * Running this wrapper hands the task to the TaskExecutor that App returns at run time.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

public class ExecutorRunnable implements Runnable {

    public final Runnable task;

    public ExecutorRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        TaskExecutor executor = App.get(TaskExecutor.class);
        executor.execute(task);
    }
}
