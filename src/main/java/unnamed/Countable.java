package unnamed;

/**
 * A ValueSource that also reports a count.
 */
public interface Countable<R> extends ValueSource<R> {
    int count();
}
