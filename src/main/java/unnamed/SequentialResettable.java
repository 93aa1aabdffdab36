package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one {@link Resettable} at a time, which can be replaced; resetting it disposes the one held
 * and every one set later.
 */
public final class SequentialResettable extends AtomicReference<Resettable> implements Resettable {

    @Override
    public void reset() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isActive() {
        return DisposableHelper.isDisposed(get());
    }
}
