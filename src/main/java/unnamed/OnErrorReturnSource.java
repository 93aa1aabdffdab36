/*
 * Reactive operator that passes upstream items and completion through unchanged, but turns an
 * upstream error into one final item from resultFunction followed by completion. The inner
 * observer sits between the source and the downstream and also serves as the downstream's handle,
 * forwarding reset and isActive to the upstream. The outer class only wires that observer in at
 * subscription time.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.exceptions.Exceptions;

public final class OnErrorReturnSource<T> extends AbstractObservableWithUpstream<T, T> {
    public final ThrowingFunction<? super Throwable, ? extends T> resultFunction;

    public OnErrorReturnSource(ResultSource<T> source, ThrowingFunction<? super Throwable, ? extends T> resultFunction) {
        super(source);
        this.resultFunction = resultFunction;
    }

    @Override
    public void subscribeActual(FlowableSubscriber<? super T> observer) {
        source.subscribe(new OnErrorReturnObserver<>(observer, resultFunction));
    }
    public static final class OnErrorReturnObserver<T> implements FlowableSubscriber<T>, Resettable {
        public final FlowableSubscriber<? super T> downstream;
         public final ThrowingFunction<? super Throwable, ? extends T> resultFunction;
         public Resettable upstream;

        public OnErrorReturnObserver(FlowableSubscriber<? super T> downstream, ThrowingFunction<? super Throwable, ? extends T> resultFunction) {
            this.downstream = downstream;
            this.resultFunction = resultFunction;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable error) {
            T v;

            try {
                // If the mapping function throws, the downstream gets a CompositeException that
                // holds both the original error and the new one. throwIfFatal rethrows fatal
                // errors instead.
                v = resultFunction.apply(error);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(new CompositeException(error, e));
                return;
            }

            // A null result is reported as a NullPointerException whose cause is the original
            // error, because a null item may not be emitted.
            if (v == null) {
                NullPointerException e = new NullPointerException("The supplied value is null");
                e.initCause(error);
                downstream.onError(e);
                return;
            }

            // On success the replacement value and completion go out in that order, so the stream
            // ends normally.
            downstream.onNext(v);
            downstream.onComplete();
        }

        @Override
        public void onSubscribe(Resettable subscription) {
            // Stores the upstream and announces itself downstream only when validate accepts the
            // new subscription.
            if (DisposableHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                // Passing this instead of the upstream routes the downstream's reset and isActive
                // calls through this observer.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void reset() {
            upstream.reset();
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public boolean isActive() {
            return upstream.isActive();
        }
    }

}
