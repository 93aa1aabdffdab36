package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Passes on an item of a source only once the source has been quiet for the given time after it;
 * an item followed sooner by another is dropped. Completion passes on the pending item first.
 */
public final class DebouncedSource<T> extends BaseLiveData<T> {
    public final BaseLiveData<T> source;
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public DebouncedSource(BaseLiveData<T> source, long timeout, TimeUnit unit, Scheduler scheduler) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final FlowableSubscriber<? super T> observer) {
        source.subscribe(new FlowableSubscriber<T>() {
            /** Counts the items, so that a timer only emits the item it was started for. */
            long index;
            Resettable timer;
            T pending;

            @Override
            public void onSubscribe(Resettable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(final T t) {
                final long current;
                synchronized (this) {
                    current = ++index;
                    pending = t;
                    if (timer != null) {
                        timer.reset();
                    }
                }
                Resettable next = scheduler.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emit(current);
                    }
                }, timeout, unit);
                synchronized (this) {
                    if (index == current) {
                        timer = next;
                    }
                }
            }

            void emit(long forIndex) {
                T item;
                synchronized (this) {
                    if (forIndex != index || pending == null) {
                        return;
                    }
                    item = pending;
                    pending = null;
                }
                observer.onNext(item);
            }

            @Override
            public void onError(Throwable e) {
                synchronized (this) {
                    pending = null;
                    if (timer != null) {
                        timer.reset();
                    }
                }
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                emit(index);
                observer.onComplete();
            }
        });
    }
}
