package unnamed;

/**
 * A value that may be null, as one item of a stream (streams carry no nulls).
 */
public final class Optional<T> {

    public final T value;

    public Optional(final T value) {
        this.value = value;
    }

    public T get() {
        return this.value;
    }

    public boolean isPresent() {
        return this.value != null;
    }
}
