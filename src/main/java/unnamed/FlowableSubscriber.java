package unnamed;

/**
 * Receives the signals of a {@link BaseLiveData}: onSubscribe first, then any number of onNext,
 * then at most one of onError or onComplete.
 */
public interface FlowableSubscriber<T> {

    void onSubscribe(Resettable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
