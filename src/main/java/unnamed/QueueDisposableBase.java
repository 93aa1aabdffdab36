package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link FuseableQueue} whose state is the inherited integer; values are never offered to it.
 */
public abstract class QueueDisposableBase<T> extends AtomicInteger implements FuseableQueue<T> {

    @Override
    public final boolean offer(final T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
