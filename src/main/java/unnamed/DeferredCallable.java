/*
 * Adapts a Callable into a one-shot stream: each subscriber triggers its own call and gets either
 * the non-null result or the error, then completion depending on the wrapper's state.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class DeferredCallable<T> extends BaseLiveData<T> implements Callable<T> {

    public final Callable<? extends T> callable;

    public DeferredCallable(final Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public T call() throws Exception {
        // A null result is rejected with a NullPointerException instead of being returned.
        return Objects.requireNonNull(callable.call(), "The callable returned a null value");
    }

    @Override
    public void subscribeActual(final FlowableSubscriber<? super T> observer) {
        final ObservableValue<T> deferredObserver = new ObservableValue<>(observer);
        // onSubscribe runs before the callable, so a subscriber that disposes right away prevents
        // the call altogether.
        observer.onSubscribe(deferredObserver);

        if (deferredObserver.isDisposed()) {
            return;
        }

        T result;

        try {
            result = Objects.requireNonNull(callable.call(), "Callable returned null");
        } catch (final Throwable throwable) {
            // Fatal errors are rethrown at once. Others go to the subscriber, or to RxErrors when
            // it has already disposed, so none is dropped silently.
            Exceptions.throwIfFatal(throwable);

            if (!deferredObserver.isDisposed()) {
                observer.onError(throwable);
            } else {
                RxErrors.onError(throwable);
            }

            return;
        }

        // The wrapper's state at this moment decides whether and how the result is delivered.
        final int once = deferredObserver.get();

        // deliver only while none of the state bits 0x36 is set
        if ((once & 0x36) == 0) {
            FlowableSubscriber downstream = deferredObserver.observer;

            if (once == 8) {
                // state 8: keep the value and only signal downstream
                deferredObserver.value = result;
                deferredObserver.lazySet(16);

                downstream.onNext(null);
            } else {
                deferredObserver.lazySet(2);

                downstream.onNext(result);
            }

            // The state is read again after onNext, since the subscriber may change it during that
            // call; completion is skipped when it reads 4.
            if (deferredObserver.get() != 4) {
                downstream.onComplete();
            }
        }
    }
}
