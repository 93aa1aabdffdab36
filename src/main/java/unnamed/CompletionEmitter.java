package unnamed;

/**
 * Handed to the code that an {@link AbstractObservable} made by {@link RepositoryFactory#create(ThrowingConsumer)} runs: it
 * completes or fails the source once.
 */
public interface CompletionEmitter {

    void complete();

    void onError(Throwable t);

    boolean isDisposed();
}
