package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

/**
 * Passes on the source; when it fails, goes on with the source that onError maps the error to.
 */
public final class ErrorResumeLiveData<T> extends BaseLiveData<T> {

    public final BaseLiveData<T> source;
    public final ThrowingFunction<? super Throwable, ? extends BaseLiveData<? extends T>> onError;
    /** Whether only Exceptions are resumed, and other Throwables passed on. */
    public final boolean allowFatal;

    public ErrorResumeLiveData(final BaseLiveData<T> source,
            final ThrowingFunction<? super Throwable, ? extends BaseLiveData<? extends T>> onError, final boolean allowFatal) {
        this.source = source;
        this.onError = onError;
        this.allowFatal = allowFatal;
    }

    @Override
    public void subscribeActual(final FlowableSubscriber<? super T> observer) {
        final SequentialResettable current = new SequentialResettable();
        observer.onSubscribe(current);
        this.source.subscribe(new FlowableSubscriber<T>() {
            private boolean resumed;

            @Override
            public void onSubscribe(final Resettable d) {
                DisposableHelper.replace(current, d);
            }

            @Override
            public void onNext(final T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(final Throwable e) {
                if (this.resumed || (ErrorResumeLiveData.this.allowFatal && !(e instanceof Exception))) {
                    observer.onError(e);
                    return;
                }
                this.resumed = true;
                final BaseLiveData<? extends T> next;
                try {
                    next = ErrorResumeLiveData.this.onError.apply(e);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    observer.onError(new CompositeException(e, inner));
                    return;
                }
                if (next == null) {
                    observer.onError(new NullPointerException("Observable is null"));
                    return;
                }
                next.subscribe(this);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
