package unnamed;

/**
 * A value paired with a flag that tells whether it is valid.
 */
public interface ValueSource2<T> {

    /**
     * Returns the valid or invalid status of this value source.
     */
    boolean isValid();

    /**
     * Returns the value.
     */
    T getValue();
}
