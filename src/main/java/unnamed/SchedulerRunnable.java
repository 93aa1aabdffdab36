package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A task on a scheduler's executor; disposing it cancels its future. When it ends it leaves the
 * parent that tracks it.
 */
public final class SchedulerRunnable implements Runnable, Callable<Object>, Resettable {

    private static final Future<?> DONE = new java.util.concurrent.FutureTask<Object>(new Runnable() {
        @Override
        public void run() {
        }
    }, null);

    public final Runnable actual;
    public final TaskParent parent;
    private final AtomicReference<Future<?>> future = new AtomicReference<Future<?>>();
    private volatile boolean disposed;

    public SchedulerRunnable(final Runnable actual, final TaskParent parent) {
        this.actual = actual;
        this.parent = parent;
    }

    @Override
    public Object call() {
        run();
        return null;
    }

    @Override
    public void run() {
        try {
            if (!this.disposed) {
                this.actual.run();
            }
        } catch (Throwable e) {
            RxErrors.reportUnhandledError(e);
        } finally {
            if (this.parent != null) {
                this.parent.delete(this);
            }
            this.future.set(DONE);
        }
    }

    public void setFuture(final Future<?> f) {
        if (!this.future.compareAndSet(null, f) && this.disposed) {
            f.cancel(false);
        }
    }

    @Override
    public void reset() {
        this.disposed = true;
        final Future<?> f = this.future.get();
        if (f != null && f != DONE) {
            f.cancel(false);
        }
        if (this.parent != null) {
            this.parent.delete(this);
        }
    }

    @Override
    public boolean isActive() {
        return this.disposed || this.future.get() == DONE;
    }
}
