package unnamed;

/**
 * Posts work to the main thread and tells whether the caller is on it.
 */
public abstract class ThreadExecutor {

    public abstract boolean isMainThread();

    public abstract void postToMainThread(Runnable runnable);
}
