package unnamed;

/**
 * Receives the signals of an {@link Observable2}: onSubscribe first, then one of onSuccess or
 * onError.
 */
public interface SingleObserver<T> {

    void onSubscribe(Resettable d);

    void onSuccess(T value);

    void onError(Throwable e);
}
