package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps an Enumerable whose iterator can be taken only once: the first call to iterator() hands
 * it on, every later call throws.
 */
public final class WrappedEnumerable<T> implements Enumerable<T> {
    public final AtomicReference<Enumerable<T>> source;

    public WrappedEnumerable(Enumerable<T> source) {
        this.source = new AtomicReference<>(source);
    }

    @Override
    public Iterator<T> iterator() {
        Enumerable<T> sequence = source.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
