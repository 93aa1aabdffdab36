package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Disposes the subscriptions and tasks it holds together; once disposed, it disposes whatever is
 * added later at once.
 */
public final class CompositeDisposable implements TaskParent, Resettable {

    private Set<Resettable> resources = new LinkedHashSet<Resettable>();
    private volatile boolean disposed;

    @Override
    public boolean add(final Resettable d) {
        synchronized (this) {
            if (!this.disposed) {
                this.resources.add(d);
                return true;
            }
        }
        d.reset();
        return false;
    }

    @Override
    public boolean remove(final Resettable d) {
        if (delete(d)) {
            d.reset();
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean delete(final Resettable d) {
        return !this.disposed && this.resources.remove(d);
    }

    /** Disposes what it holds and stays usable. */
    public void clear() {
        disposeAll(false);
    }

    public void dispose() {
        disposeAll(true);
    }

    @Override
    public void reset() {
        dispose();
    }

    @Override
    public boolean isActive() {
        return this.disposed;
    }

    private void disposeAll(final boolean forever) {
        final List<Resettable> held;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            this.disposed = forever;
            held = new ArrayList<Resettable>(this.resources);
            this.resources.clear();
        }
        for (final Resettable d : held) {
            d.reset();
        }
    }
}
