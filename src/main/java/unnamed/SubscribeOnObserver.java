/*
 * Moves the subscription to a completion source onto a scheduler. The downstream observer first
 * receives a handle, the handle is then scheduled, and when it runs it subscribes to the source
 * and forwards completion or errors. Resetting the handle disposes both the source subscription
 * and the scheduled task.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source on the given {@link Scheduler}.
 */
public final class SubscribeOnObserver extends AbstractObservable {
    /**
     * the source.
     */
    public final CompletionSource source;
    /**
     * the scheduler to use.
     */
    public final Scheduler upstream;

    public SubscribeOnObserver(CompletionSource source, Scheduler upstream) {
        this.source = source;
        this.upstream = upstream;
    }

    @Override
    public void subscribeActual(CompletionObserver observableOne) {
        final SubscriberHandle subscriberHandler = new SubscriberHandle(observableOne, source);
        // onSubscribe comes before scheduling, so the downstream can cancel even before the source
        // is subscribed.
        observableOne.onSubscribe(subscriberHandler);

        Resettable t = upstream.scheduleDirect(subscriberHandler);

        // Stores the scheduled task in resources, so reset also cancels the pending task.
        DisposableHelper.replace(subscriberHandler.resources, t);
    }

    /**
     * Subscribes to the source when run and forwards its events downstream.
     */
    public static final class SubscriberHandle extends AtomicReference<Resettable> implements CompletionObserver, Resettable, Runnable {
        public final CompletionObserver downstream;
        public final CompletionSource parent;
        /**
         * Holds the scheduled task.
         */
        public final SequentialResettable resources;

        public SubscriberHandle(CompletionObserver actual, CompletionSource parent) {
            this.downstream = actual;
            this.parent = parent;
            this.resources = new SequentialResettable();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }


        @Override
        public void onSubscribe(Resettable d) {
            // The handle's own reference holds the source's subscription, and setOnce accepts only
            // one.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void reset() {
            DisposableHelper.dispose(this);
            resources.reset();
        }

        @Override
        public boolean isActive() {
            // Returns whether the stored source subscription has been disposed.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void run() {
            ((AbstractObservable) parent).subscribe(this);
        }
    }
}
