package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for a field holding the upstream {@link Resettable}; {@link #DISPOSED} marks a field
 * whose upstream is disposed.
 */
public final class DisposableHelper {

    public static final Resettable DISPOSED = new Resettable() {
        @Override
        public void reset() {
        }

        @Override
        public boolean isActive() {
            return true;
        }
    };

    private DisposableHelper() {
    }

    public static boolean isDisposed(final Resettable d) {
        return d == DISPOSED;
    }

    /** Disposes the held upstream and marks the field; false when it already was. */
    public static boolean dispose(final AtomicReference<Resettable> field) {
        final Resettable current = field.getAndSet(DISPOSED);
        if (current == DISPOSED) {
            return false;
        }
        if (current != null) {
            current.reset();
        }
        return true;
    }

    /** Sets the upstream once; a field already set disposes d and reports the protocol error. */
    public static boolean setOnce(final AtomicReference<Resettable> field, final Resettable d) {
        if (field.compareAndSet(null, d)) {
            return true;
        }
        d.reset();
        if (field.get() != DISPOSED) {
            RxErrors.reportUnhandledError(new IllegalStateException("Disposable already set!"));
        }
        return false;
    }

    /** Replaces the held upstream without disposing it; false when the field is disposed. */
    public static boolean replace(final AtomicReference<Resettable> field, final Resettable d) {
        for (;;) {
            final Resettable current = field.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.reset();
                }
                return false;
            }
            if (field.compareAndSet(current, d)) {
                return true;
            }
        }
    }

    /** Whether next may become the upstream: only when none is set yet. */
    public static boolean validate(final Resettable current, final Resettable next) {
        if (next == null) {
            RxErrors.reportUnhandledError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.reset();
            RxErrors.reportUnhandledError(new IllegalStateException("Disposable already set!"));
            return false;
        }
        return true;
    }
}
