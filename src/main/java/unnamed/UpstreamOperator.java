package unnamed;

/**
 * An operator of {@link Observable3}: a source of U values built on an upstream source of T values.
 */
public abstract class UpstreamOperator<T, U> extends Observable3<U> {

    public final Observable3<T> source;

    public UpstreamOperator(final Observable3<T> source) {
        this.source = source;
    }
}
