/*
 * A lazily created singleton that forwards both main-thread queries to a replaceable delegate.
 * getInstance uses double-checked locking on the volatile field, so at most one instance is
 * created, and calls go to whichever delegate is current.
 */
package unnamed;

public class MainThreadExecutor extends ThreadExecutor {

    public static volatile MainThreadExecutor sInstance;

    public ThreadExecutor delegate;

    public MainThreadExecutor() {
        delegate = new DefaultMainThreadHelper();
    }

    public static MainThreadExecutor getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        synchronized (MainThreadExecutor.class) {
            if (sInstance == null) {
                sInstance = new MainThreadExecutor();
            }
        }
        return sInstance;
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
