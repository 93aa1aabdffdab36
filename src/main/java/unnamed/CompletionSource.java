package unnamed;

/**
 * A source that only completes or fails.
 */
public interface CompletionSource {

    void subscribe(CompletionObserver observer);
}
