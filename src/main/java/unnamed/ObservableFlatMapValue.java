/*
 * Each subscription maps the one stored value through the mapper and subscribes the observer to
 * the source it returns. When that source is a Callable, it is called directly instead. Its value
 * is then emitted through a ValueSubscription, or the observer simply completes if the value is
 * null.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ObservableFlatMapValue<T, R> extends BaseLiveData<R> {
    public final ThrowingFunction<? super T, ? extends ResultSource<? extends R>> mapper;
    public final T value;

    /**
     * Constructs an instance with the given value and mapper.
     * @param value the value to map
     * @param mapper the mapper to use
     */
    public ObservableFlatMapValue(T value, ThrowingFunction<? super T, ? extends ResultSource<? extends R>> mapper) {
        this.value = value;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(FlowableSubscriber<? super R> observer) {
        ResultSource<? extends R> other;
        try {
            // A mapper that throws or returns null ends in the catch below, which reports the
            // error to the observer.
            Object apply = mapper.apply(value);
            Objects.requireNonNull(apply,
                    "The mapper returned a null ObservableSource");
            other = (ResultSource) apply;
        } catch (Throwable t) {
            observer.onSubscribe(EmptyDisposable.INSTANCE);
            observer.onError(t);
            return;
        }

        // Takes the shortcut of calling the source directly instead of subscribing to it.
        if (other instanceof Callable) {
            Object o;

            try {
                o = ((Callable) other).call();
            } catch (Throwable ex) {
                // Fatal errors are rethrown; any other error goes to the observer.
                Exceptions.throwIfFatal(ex);
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError(ex);
                return;
            }

            if (o == null) {
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onComplete();
                return;
            }

            ValueSubscription sd = new ValueSubscription(observer, o);
            // onSubscribe comes before run so the observer holds its subscription before the value
            // is emitted.
            observer.onSubscribe(sd);
            sd.run();
        } else {
            other.subscribe(observer);
        }
    }
}
