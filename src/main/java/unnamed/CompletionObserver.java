package unnamed;

/**
 * Receives the signals of an {@link AbstractObservable}: onSubscribe first, then one of
 * onComplete or onError.
 */
public interface CompletionObserver {

    void onSubscribe(Resettable d);

    void onComplete();

    void onError(Throwable e);
}
