/*
 * Observer for a completion-only stream that runs an action on success or passes the error to a
 * consumer, then marks itself done. The reference holds the upstream handle given to onSubscribe,
 * which reset disposes. When no error consumer is passed, it reports errors as unhandled.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableCallback extends AtomicReference<Resettable> implements CompletionObserver, Resettable, ThrowingConsumer2 {
    public final ThrowingConsumer2<? super Throwable> errorConsumer;
    public final Action action;

    public CompletableCallback(Action action) {
        this.errorConsumer = this;
        this.action = action;
    }

    public final void onComplete() {
        try {
            this.action.run();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxErrors.reportUnhandledError(ex);
        }
        // Marked done after the action has run, whether or not the action threw.
        lazySet(DisposableHelper.DISPOSED);
    }

    public final void onError(Throwable e) {
        try {
            this.errorConsumer.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxErrors.reportUnhandledError(ex);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    public final void onSubscribe(Resettable resettable) {
        DisposableHelper.setOnce(this, resettable);
    }

    public final void reset() {
        DisposableHelper.dispose(this);
    }

    /**
     * The default error consumer, used by the one-argument constructor.
     */
    public final void accept(Object error) throws Exception {
        RxErrors.reportUnhandledError(new OnErrorNotImplementedException((Throwable)error));
    }

    /**
     * True once the callback has finished or been reset, since both paths store DISPOSED.
     */
    public final boolean isActive() {
        return get() == DisposableHelper.DISPOSED;
    }

    public CompletableCallback(ThrowingConsumer2<? super Throwable> errorConsumer, Action action) {
        this.errorConsumer = errorConsumer;
        this.action = action;
    }
}
