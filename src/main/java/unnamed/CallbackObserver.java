/*
 * Subscriber that forwards each signal to the matching supplied consumer, keeping its upstream
 * Resettable in the AtomicReference it extends. Terminal signals swap that reference to DISPOSED
 * before their consumer runs; isActive reports true once that happens. A throwing onNext or
 * onSubscribe consumer resets the upstream and is routed to onError, while errors the observer
 * cannot deliver go to RxErrors.reportUnhandledError.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver<T> extends AtomicReference<Resettable> implements FlowableSubscriber<T>, Resettable {
    public final ThrowingConsumer2<? super T> onNext;
    public final ThrowingConsumer2<? super Throwable> onError;
    public final Action onComplete;
    public final ThrowingConsumer2<? super Resettable> onSubscribe;

    public CallbackObserver(ThrowingConsumer2<? super T> onNext, ThrowingConsumer2<? super Throwable> onError, Action onComplete, ThrowingConsumer2<? super Resettable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void onSubscribe(Resettable s) {
        // setOnce accepts only the first upstream; the onSubscribe consumer receives this
        // observer, not the upstream.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                onSubscribe.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                s.reset();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        // isActive is true once disposed, so values arriving after disposal or a terminal signal
        // are dropped.
        if (isActive()) {
            return;
        }

        try {
            onNext.accept(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            get().reset();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isActive()) {
            // Marked disposed first, so a later onError is reported as unhandled and a later
            // onComplete is ignored.
            lazySet(DisposableHelper.DISPOSED);

            try {
                onError.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxErrors.reportUnhandledError(new CompositeException(t, ex));
            }
        } else {
            RxErrors.reportUnhandledError(t);
        }
    }

    @Override
    public void onComplete() {
        // After disposal, completion is dropped silently, unlike a late error.
        if (!isActive()) {
            lazySet(DisposableHelper.DISPOSED);

            try {
                onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxErrors.reportUnhandledError(e);
            }
        }
    }

    @Override
    public void reset() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isActive() {
        return get() == DisposableHelper.DISPOSED;
    }
}
