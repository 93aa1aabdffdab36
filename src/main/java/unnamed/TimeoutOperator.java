package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Delays the signals of the upstream by a fixed time span on a worker of the given scheduler.
 * @param <T> the value type
 */
public final class TimeoutOperator<T> extends UpstreamOperator<T, T> {

    /** The time span by which signals are delayed. */
    public final long timeout;
    /** The time unit of the delay. */
    public final TimeUnit unit;
    /** The scheduler whose worker emits the delayed signals. */
    public final Scheduler scheduler;
    /** If true, errors are delayed like items; otherwise errors are emitted at once and the downstream is serialized. */
    public final boolean delayError;

    /**
     * Delays every signal of the upstream source by the given time span.
     *
     * @param source the source observable
     * @param timeout the delay time span
     * @param unit the delay time unit
     * @param scheduler the scheduler that emits the delayed signals
     * @param delayError whether errors are delayed as well
     */
    public TimeoutOperator(Observable3<T> source, long timeout, TimeUnit unit,
                           Scheduler scheduler, boolean delayError) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> t) {
        Subscriber<T> s;
        if (delayError) {
            // With delayError the downstream is used as is; otherwise it is wrapped in a
            // SerializedSubscriber, since errors then skip the delay.
            s = (Subscriber<T>)t;
        } else {
            s = new SerializedSubscriber<T>(t);
        }

        // One worker per subscription. It is disposed after an error, a completion, or cancel.
        Scheduler.Worker w = scheduler.createWorker();

        source.subscribe(new TimeoutSubscriber<T>(s, timeout, unit, w, delayError));
    }

    public static final class TimeoutSubscriber<T> implements FlowableSubscriber<T>, Subscription {
        public final Subscriber<? super T> downstream;
        
        public final long timeout;
        
        public final TimeUnit unit;
        
        public final Scheduler.Worker worker;
        
        public final boolean delayError;
        
        public Subscription upstream;
        
        public TimeoutSubscriber(Subscriber<? super T> actual, long timeout, TimeUnit unit, Scheduler.Worker worker, boolean delayError) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Only the first subscription is kept and passed on.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                
                // The downstream gets this as its subscription, so cancel also disposes the
                // worker.
                downstream.onSubscribe(this);
            }
        }
        
        @Override
        public void onNext(T v) {
            // Each item is scheduled on its own with the full delay.
            worker.schedule(new OnNext(v), timeout, unit);
        }
        
        @Override
        public void onError(Throwable t) {
            // Errors are only delayed when delayError is set.
            long w = delayError ? timeout : 0L;
            // Without delayError the error is scheduled with a delay of 0.
            worker.schedule(new OnError(t), w, unit);
        }
        
        @Override
        public void onComplete() {
            worker.schedule(new OnComplete(), timeout, unit);
        }
        
        @Override
        public void request(long n) {
            upstream.request(n);
        }
        
        @Override
        public void cancel() {
            upstream.cancel();
            worker.reset();
        }

        public final class OnNext implements Runnable {
            public final T value;

            public OnNext(T value) {
                this.value = value;
            }

            @Override
            public void run() {
                downstream.onNext(value);
            }
        }

        public final class OnError implements Runnable {
            public final Throwable t;

            public OnError(Throwable t) {
                this.t = t;
            }

            @Override
            public void run() {
                try {
                    downstream.onError(t);
                } finally {
                    // Disposed in finally so the worker is released even if downstream.onError
                    // throws.
                    worker.reset();
                }
            }
        }

        public final class OnComplete implements Runnable {
            @Override
            public void run() {
                try {
                    downstream.onComplete();
                } finally {
                    worker.reset();
                }
            }
        }
    }
}
