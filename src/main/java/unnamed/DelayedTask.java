/*
 * Base for runnables that carry a delay in milliseconds and a result callback; the no-argument
 * form uses zero delay and TaskDefaults.DEFAULT_LISTENER.
 */
package unnamed;

public abstract class DelayedTask implements Runnable {
    public long delayMillis;
    public ResultListener6 callback;

    public DelayedTask(long delayMillis, ResultListener6 callback) {
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    public DelayedTask() {
        this(0L, TaskDefaults.DEFAULT_LISTENER);
    }
}
