/*
 * Runnable wrapper that sets the Android thread priority of whichever thread calls run, then runs
 * the delegate; the priority is not restored afterwards.
 */
package unnamed;

public final class PriorityRunnable implements Runnable {
    public final Runnable delegate;
    public final int priority;

    public PriorityRunnable(Runnable runnable, int priority) {
        this.delegate = runnable;
        this.priority = priority;
    }

    @Override // java.lang.Runnable
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        this.delegate.run();
    }
}
