/*
 * Moves the subscription to the source onto a given scheduler. subscribeActual gives the
 * downstream an UpstreamObserver first, then schedules a task that subscribes the source to it.
 * The observer passes onNext, onError and onComplete on unchanged, on whatever thread the source
 * emits them. It holds two handles: itself as the reference to the scheduled task, and upstream
 * for the source's Resettable, and reset disposes both.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable<T> extends AbstractObservableWithUpstream<T, T> {
    public final Scheduler scheduler;

    public static final class UpstreamObserver<T> extends AtomicReference<Resettable> implements FlowableSubscriber<T>, Resettable {
        public final FlowableSubscriber<? super T> downstream;
        public final AtomicReference<Resettable> upstream = new AtomicReference<>();

        public UpstreamObserver(FlowableSubscriber<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onSubscribe(Resettable r) {
            DisposableHelper.setOnce(this.upstream, r);
        }

        @Override
        public void reset() {
            DisposableHelper.dispose(this.upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public boolean isActive() {
            return DisposableHelper.isDisposed(get());
        }
    }

    public final class DisposeTask implements Runnable {
        public final UpstreamObserver<T> subscriber;

        public DisposeTask(UpstreamObserver<T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void run() {
            // This task performs the subscription itself, on the scheduler's thread.
            source.subscribe(subscriber);
        }
    }

    public SubscribeOnObservable(ResultSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(FlowableSubscriber<? super T> s) {
        UpstreamObserver<T> parent = new UpstreamObserver<>(s);
        // The downstream receives the observer before the source is subscribed, so it can call
        // reset even before the scheduled task runs.
        s.onSubscribe(parent);
        DisposableHelper.setOnce(parent, scheduler.scheduleDirect(new DisposeTask(parent)));
    }

}
