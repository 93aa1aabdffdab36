package unnamed;

import io.reactivex.FlowableSubscriber;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 * A subscriber of an {@link Observable3} that requests every value and can be disposed: disposing
 * {@link #upstream} with {@link DisposableHelper#dispose} cancels the subscription.
 *
 * @param <T> the value type
 */
public abstract class ChannelObserver<T> implements FlowableSubscriber<T> {

    /** Cancels the upstream subscription when reset. */
    public final AtomicReference<Resettable> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(final Subscription s) {
        Resettable cancel = new Resettable() {
            @Override
            public void reset() {
                s.cancel();
            }

            @Override
            public boolean isActive() {
                return upstream.get() == DisposableHelper.DISPOSED;
            }
        };
        if (DisposableHelper.setOnce(upstream, cancel)) {
            s.request(Long.MAX_VALUE);
        }
    }

    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
