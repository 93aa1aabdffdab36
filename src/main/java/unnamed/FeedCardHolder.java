package unnamed;

/**
 * Hands the value of each successful load of a feed card on to the observers of output.
 */
public final class FeedCardHolder {
    public final ValueHolder<Object> output = new ValueHolder<>();
}
