package unnamed;

/**
 * A disposable one-value queue that a subscriber may poll instead of receiving onNext.
 * {@link Resettable#reset()} disposes it and {@link Resettable#isActive()} tells whether it is disposed.
 */
public interface FuseableQueue<T> extends Resettable {

    int requestFusion(int mode);

    boolean offer(T value);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();

    boolean isDisposed();

    void dispose();

    @Override
    default void reset() {
        dispose();
    }

    @Override
    default boolean isActive() {
        return isDisposed();
    }
}
