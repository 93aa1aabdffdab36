/*
 * Holds one value for a single subscriber and serves it through a fused-queue contract, using the
 * inherited integer state as a small state machine. requestFusion grants only a mode with bit 2
 * set, moving to state 8; dispose and clear drop the value.
 */
package unnamed;

public class ObservableValue<T> extends QueueDisposableBase<T> {

    public final FlowableSubscriber<? super T> observer;
    public T value;

    public ObservableValue(FlowableSubscriber<? super T> observer) {
        this.observer = observer;
    }

    @Override
    public void dispose() {
        // 4: disposed
        set(4);
        value = null;
    }

    @Override
    public final boolean isDisposed() {
        return get() == 4;
    }

    @Override
    public final int requestFusion(int mode) {
        if ((mode & 2) != 0) {
            // 8: fused, still empty
            lazySet(8);
            return 2;
        }
        return 0;
    }

    @Override
    public final T poll() throws Exception {
        // 16: fused, value ready; 32: fused, value consumed
        if (get() == 16) {
            // The value is handed out once: moving to 32 makes later polls return null and isEmpty
            // true.
            T v = value;
            value = null;
            lazySet(32);
            return v;
        }
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return get() != 16;
    }

    @Override
    public final void clear() {
        lazySet(32);
        value = null;
    }
}
