package unnamed;

import io.reactivex.exceptions.Exceptions;

/**
 * Passes on the source, calling onSubscribe when an observer subscribes and onDispose when it
 * disposes its subscription.
 */
public final class LifecycleLiveData<T> extends BaseLiveData<T> {

    public final BaseLiveData<T> source;
    public final ThrowingConsumer2<? super Resettable> onSubscribe;
    public final Action onDispose;

    public LifecycleLiveData(final BaseLiveData<T> source, final ThrowingConsumer2<? super Resettable> onSubscribe,
            final Action onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(final FlowableSubscriber<? super T> observer) {
        this.source.subscribe(new Relay<T, T>(observer) {
            @Override
            public void onSubscribe(final Resettable d) {
                try {
                    LifecycleLiveData.this.onSubscribe.accept(d);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    d.reset();
                    this.done = true;
                    this.downstream.onSubscribe(EmptyDisposable.INSTANCE);
                    this.downstream.onError(e);
                    return;
                }
                super.onSubscribe(d);
            }

            @Override
            public void onNext(final T t) {
                if (!this.done) {
                    this.downstream.onNext(t);
                }
            }

            @Override
            public void reset() {
                try {
                    LifecycleLiveData.this.onDispose.run();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    RxErrors.reportUnhandledError(e);
                }
                super.reset();
            }
        });
    }
}
