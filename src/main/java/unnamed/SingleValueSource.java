package unnamed;

/**
 * Source that hands one value to each subscriber and completes.
 */
public final class SingleValueSource<T> extends BaseLiveData<T> implements ResultCallable<T> {

    public final T value;

    public SingleValueSource(T value) {
        this.value = value;
    }

    /** The value as a source, or a source that completes without a value when it is null. */
    @SuppressWarnings("unchecked")
    public static <T> BaseLiveData<T> ofNullable(T value) {
        return value == null ? (BaseLiveData<T>) EmptyCallable.EMPTY : new SingleValueSource<>(value);
    }

    @Override
    public void subscribeActual(FlowableSubscriber<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onNext(value);
        observer.onComplete();
    }

    @Override
    public T call() {
        return value;
    }
}
