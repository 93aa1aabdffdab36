/*
 * Delays each upstream value by timeout and drops it if another value arrives first, so only the
 * last value of a burst reaches downstream. Each subscription gets a DebounceObserver with its own
 * scheduler worker. Every onNext creates a DebounceEmitter tagged with a running index and
 * schedules it, and the emitter emits only if its index is still the latest. Completion flushes a
 * pending value before onComplete, while an error discards it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableDebounceTimed<T> extends AbstractObservableWithUpstream<T, T> {
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public ObservableDebounceTimed(ResultSource<T> source, long timeout, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(FlowableSubscriber<? super T> observer) {
        // A fresh worker for each subscriber keeps the timers of different subscribers apart; the
        // observer resets it when the stream ends.
        this.source.subscribe(new DebounceObserver<>(new SerializedObserver<>(observer), this.timeout, this.unit, this.scheduler.createWorker()));
    }

    public static final class DebounceEmitter<T> extends AtomicReference<Resettable> implements Runnable, Resettable {

        public final T value;
        public final long index;
        public final DebounceObserver<T> parent;
        public final AtomicBoolean once = new AtomicBoolean();

        public DebounceEmitter(T value, long index, DebounceObserver<T> parent) {
            this.value = value;
            this.index = index;
            this.parent = parent;
        }

        @Override
        public void run() {
            // The once flag allows at most one emission, whether run is called by the scheduled
            // timer or directly from onComplete.
            if (this.once.compareAndSet(false, true)) {
                DebounceObserver<T> parent = this.parent;
                long index = this.index;
                T value = this.value;
                // only emit if no newer value arrived in the meantime
                if (index == parent.index) {
                    parent.downstream.onNext(value);
                    DisposableHelper.dispose(this);
                }
            }
        }

        @Override
        public boolean isActive() {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void reset() {
            DisposableHelper.dispose(this);
        }
    }

    public static final class DebounceObserver<T> implements FlowableSubscriber<T>, Resettable {

        public final FlowableSubscriber<? super T> downstream;
        public final long timeout;
        public final TimeUnit unit;
        public final Scheduler.Worker worker;
        public Resettable timer;
        public volatile long index;
        public Resettable upstream;
        public boolean done;

        public DebounceObserver(FlowableSubscriber<? super T> downstream, long timeout, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = downstream;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(Resettable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (!done) {
                // Example: values A then B arrive 50 ms apart with a 100 ms timeout. A gets index
                // 1; B raises the index to 2 and cancels A's timer. If A's task still runs, 1 !=
                // 2, so nothing is emitted, and B is emitted 100 ms after it arrived.
                long idx = index + 1L;
                index = idx;
                Resettable d = timer;
                if (d != null) {
                    d.reset();
                }
                DebounceEmitter<T> de = new DebounceEmitter<>(t, idx, this);
                timer = de;
                // The scheduled task is stored inside the emitter, so a later reset on the emitter
                // cancels that pending task.
                DisposableHelper.replace(de, worker.schedule(de, timeout, unit));
            }
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal event cannot be sent downstream again, so it goes to
            // RxErrors.reportUnhandledError instead.
            if (done) {
                RxErrors.reportUnhandledError(t);
            } else {
                // The pending value, if any, is cancelled and never emitted once an error arrives.
                Resettable d = timer;
                if (d != null) {
                    d.reset();
                }
                done = true;
                downstream.onError(t);
                worker.reset();
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                Resettable d = timer;
                if (d != null) {
                    d.reset();
                }

                // Resetting cancels the timer; run then emits the pending value at once if its
                // index is still current, so the last value reaches downstream before onComplete.
                DebounceEmitter<?> debouncer = (DebounceEmitter<?>) d;
                if (debouncer != null) {
                    debouncer.run();
                }

                downstream.onComplete();
                worker.reset();
            }
        }

        @Override
        public boolean isActive() {
            return worker.isActive();
        }

        @Override
        public void reset() {
            upstream.reset();
            worker.reset();
        }
    }
}
