package unnamed;

public interface SimpleQueue<T> {
    boolean offer(T value);

    /**
     * poll may throw a checked exception, so callers must handle it.
     */
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
