/*
 * Flowable source that, on each subscription, delivers an error from the supplier and no items.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ErrorFlowable<T> extends BaseLiveData<T> {
    public final Callable<? extends Throwable> errorSupplier;

    public ErrorFlowable(Callable<? extends Throwable> callable) {
        this.errorSupplier = callable;
    }

    @Override
    public void subscribeActual(FlowableSubscriber<? super T> observer) {
        // The supplier runs once per subscriber. A null result becomes a NullPointerException,
        // which is sent instead. An exception thrown by the supplier is also sent, unless
        // throwIfFatal rethrows it.
        Throwable error;
        try {
            error = Objects.requireNonNull(this.errorSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            error = e;
            Exceptions.throwIfFatal(e);
        }
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onError(error);
    }
}
