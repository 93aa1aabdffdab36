package unnamed;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The atomic reference holds the upstream subscription. It is swapped to DISPOSED once a terminal
 * event has been handled.
 */
public final class CompletableCallback extends AtomicReference<Resettable> implements CompletionObserver, Resettable, ThrowingConsumer2 {
    public final ThrowingConsumer2<? super Throwable> errorConsumer;
    public final Action action;

    /**
     * With no error consumer given, errors go to this object's accept, which reports them as
     * OnErrorNotImplementedException.
     */
    public CompletableCallback(Action action) {
        this.errorConsumer = this;
        this.action = action;
    }

    public final void onComplete() {
        try {
            this.action.run();
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            RxErrors.reportUnhandledError(th);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    public final void onError(Throwable th) {
        try {
            this.errorConsumer.accept(th);
        } catch (Throwable th2) {
            Exceptions.throwIfFatal(th2);
            RxErrors.reportUnhandledError(th2);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    public final void onSubscribe(Resettable resettable) {
        DisposableHelper.setOnce(this, resettable);
    }

    public final void reset() {
        DisposableHelper.dispose(this);
    }

    public final void accept(Object obj) throws Exception {
        RxErrors.reportUnhandledError(new OnErrorNotImplementedException((Throwable)obj));
    }

    /**
     * True only after a terminal event or reset has marked this as disposed.
     */
    public final boolean isActive() {
        return get() == DisposableHelper.DISPOSED;
    }

    public CompletableCallback(ThrowingConsumer2<? super Throwable> throwingConsumer2, Action action) {
        this.errorConsumer = throwingConsumer2;
        this.action = action;
    }
}
