/*
 * Passes upstream items to the downstream subscriber only when the predicate accepts them.
 * subscribeActual wraps the downstream in a FilterSubscriber and subscribes that wrapper to the
 * source. Without fusion, onNext tests each item as it arrives. In a fused mode the filtering
 * moves into poll, which pulls from the shared queue.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import kotlin.jvm.internal.Intrinsics;

/**
 * Filters the items from the upstream via a predicate and emits those that succeed the filter.
 *
 * @param <T> the value type of the upstream and downstream
 */
public final class FilterObservable<T> extends AbstractObservableWithUpstream<T, T> {
    public final Predicate<? super T> predicate;

    public FilterObservable(ResultSource<T> pSource, Predicate<? super T> pPredicate) {
        super(pSource);
        predicate = pPredicate;
    }

    @Override
    public void subscribeActual(FlowableSubscriber<? super T> s) {
        source.subscribe(new FilterSubscriber<T>(s, predicate));
    }

    public static final class FilterSubscriber<T> extends FuseableObserver<T, T> {
        public final Predicate<? super T> predicate;

        public FilterSubscriber(FlowableSubscriber<? super T> actual, Predicate<? super T> pPredicate) {
            super(actual);
            predicate = pPredicate;
        }

        @Override
        public void onNext(T t) {
            // Mode 0 means no fusion, and items arrive here with values. In any other mode a null
            // goes downstream as a signal, and the downstream then drains the values through poll.
            if (sourceMode == 0) {
                boolean matches;

                try {
                    matches = predicate.test(t);
                } catch (Throwable e) {
                    // Fatal errors are rethrown. Any other error resets the upstream and ends the
                    // stream with onError, so no further items are tested.
                    Exceptions.throwIfFatal(e);
                    upstream.reset();
                    onError(e);
                    return;
                }

                if (matches) {
                    downstream.onNext(t);
                }
            } else {
                downstream.onNext(null);
            }
        }

        @Override
        public int requestFusion(int pIndex) {
            return transitiveBoundaryFusion(pIndex);
        }

        @Override
        public T poll() throws Exception {
            // Skips rejected items until one passes or the queue is empty. For example, queue [1,
            // 2, 3] with an is-even predicate returns 2, and the next call drops 3 and returns
            // null. A predicate exception propagates to the caller here, unlike in onNext.
            for (;;) {
                T v = queue.poll();
                if (v == null || predicate.test(v)) {
                    return v;
                }
            }
        }
    }
}
