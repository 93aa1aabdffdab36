package unnamed;

/**
 * An operator: a source of U values built on an upstream source of T values.
 */
public abstract class AbstractObservableWithUpstream<T, U> extends BaseLiveData<U> {

    public final ResultSource<T> source;

    public AbstractObservableWithUpstream(final ResultSource<T> source) {
        this.source = source;
    }
}
