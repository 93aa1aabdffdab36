/*
 * Reactive operator that turns a stream into a single result: the element at a zero-based index.
 * The observer counts upstream items, emits the matching one and cancels upstream. If upstream
 * completes first, it emits the default value or, when there is none, a NoSuchElementException. A
 * done flag makes every signal after the first terminal one a no-op, except errors, which go to
 * the global handler.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Holds the source, index and default, and creates a new observer for each subscription, so counts
 * are never shared between subscribers.
 */
public final class SingleElementAt<T>  extends Observable2<T> {    public static final class ElementAtObserver<T> implements FlowableSubscriber<T>, Resettable {
        
        public final T defaultValue;
        
        public final SingleObserver<? super T> downstream;
        
        public final long index;
        
        public Resettable upstream;
        
        /**
         * Number of items seen so far; it is compared with index before being incremented.
         */
        public long count;
        
        public boolean done;
        
        public ElementAtObserver(SingleObserver<? super T> actual, long index, T defaultValue) {
            this.downstream = actual;
            this.index = index;
            this.defaultValue = defaultValue;
        }
        @Override
        public void onSubscribe(Resettable s) {
            // Upstream is stored and downstream notified only when DisposableHelper.validate
            // accepts the new subscription.
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                
                downstream.onSubscribe(this);
            }
        }
        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            
            long c = count;
            // Example with index 2 and items a, b, c, d: a and b raise count to 1 and then 2. c
            // matches, so upstream is cancelled and c is emitted as the result. d is ignored
            // because done is set.
            if (c == index) {
                done = true;
                upstream.reset();
                downstream.onSuccess(t);
                return;
            }
            
            count = c + 1;
        }
        @Override
        public void onError(Throwable t) {
            if (done) {
                RxErrors.reportUnhandledError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }
        @Override
        public void onComplete() {
            // Upstream ended before the index was reached; a null default means there is no
            // fallback value.
            if (!done) {
                done = true;
                T v = defaultValue;
                if (v != null) {
                    downstream.onSuccess(v);                    
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }
        /**
         * Disposing the single result cancels the upstream subscription.
         */
        @Override
        public void reset() {
            upstream.reset();
        }

        @Override
        public boolean isActive() {
            return upstream.isActive();
        }
    }

    public final T defaultValue;

    public final long index;

    public final ResultSource<T> source;

    public SingleElementAt(ResultSource<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new ElementAtObserver<T>(observer, index, defaultValue));
    }
}
