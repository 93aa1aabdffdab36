/*
 * Computes a value once, on first getValue, and caches it. ArrayRanges.INSTANCE marks "not
 * computed". The volatile field lets the fast path skip the lock; the second check inside the lock
 * stops two threads from both running the initializer. The initializer is dropped after success.
 * If it throws, the marker stays and a later call tries again.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class SynchronizedLazy<T> implements ValueSource2<T>, Serializable {

    public ResultSupplier<? extends T> initializer;

    public volatile Object value;

    public final Object lock;

    public SynchronizedLazy(ResultSupplier<? extends T> initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = ArrayRanges.INSTANCE;
        // Without an explicit lock the instance itself is used as the monitor.
        this.lock = lock == null ? this : lock;
    }

    @Override
    public boolean isValid() {
        return this.value != ArrayRanges.INSTANCE;
    }

    @Override
    public T getValue() {
        T result;
        T current = (T) this.value;
        if (current != ArrayRanges.INSTANCE) {
            return current;
        }
        synchronized (this.lock) {
            result = (T) this.value;
            if (result == ArrayRanges.INSTANCE) {
                ResultSupplier<? extends T> supplier = this.initializer;
                Intrinsics.checkNotNull(supplier);
                result = supplier.getResult();
                this.value = result;
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Does not trigger computation; an unset value prints a fixed message.
        return isValid() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    /**
     * When bit 2 of mask is set the given lock is ignored and the instance becomes its own lock.
     */
    public SynchronizedLazy(ResultSupplier supplier, Object lock, int mask, DefaultConstructorMarker marker) {
        this(supplier, (mask & 2) != 0 ? null : lock);
    }
}
