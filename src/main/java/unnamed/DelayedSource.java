package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Passes on the items and the completion of a source each after a delay on the given scheduler;
 * an error is passed on at once, dropping the items still waiting, unless delayError is set.
 */
public final class DelayedSource<T> extends BaseLiveData<T> {
    public final BaseLiveData<T> source;
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean delayError;

    public DelayedSource(BaseLiveData<T> source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(final FlowableSubscriber<? super T> observer) {
        final Scheduler.Worker worker = scheduler.createWorker();
        source.subscribe(new FlowableSubscriber<T>() {
            @Override
            public void onSubscribe(Resettable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(final T t) {
                worker.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        observer.onNext(t);
                    }
                }, delay, unit);
            }

            @Override
            public void onError(final Throwable e) {
                if (!delayError) {
                    // The items still waiting are dropped, so that none reaches the observer after its error
                    worker.reset();
                    observer.onError(e);
                    return;
                }
                scheduler.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        observer.onError(e);
                    }
                }, delay, unit);
            }

            @Override
            public void onComplete() {
                scheduler.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        observer.onComplete();
                    }
                }, delay, unit);
            }
        });
    }
}
