package unnamed;

/**
 * A wrapper class holding a {@link FieldInfo}
 */
public class Wrapper {
    /**
     * Holds the FieldInfo given at construction; the reference never changes.
     */
    public final FieldInfo delegate;

    public Wrapper(FieldInfo delegate) {
        this.delegate = delegate;
    }
}
