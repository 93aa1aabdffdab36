package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Delivers the signals of the upstream on a worker of the given scheduler, one after another. It asks the
 * upstream for bufferSize values at first and for more as the downstream takes them.
 *
 * @param <T> the value type
 */
public final class ObserveOnOperator<T> extends UpstreamOperator<T, T> {

    public final Scheduler scheduler;
    /** If true, an error waits until the values before it are delivered. */
    public final boolean delayError;
    public final int bufferSize;

    public ObserveOnOperator(final Observable3<T> source, final Scheduler scheduler, final boolean delayError,
                             final int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> s) {
        source.subscribe(new ObserveOnSubscriber<T>(s, scheduler.createWorker(), delayError, bufferSize));
    }

    /** Queues the signals and drains them on the worker; the count of this is the number of pending drains. */
    public static final class ObserveOnSubscriber<T> extends AtomicInteger
            implements FlowableSubscriber<T>, Subscription, Runnable {

        public final Subscriber<? super T> downstream;
        public final Scheduler.Worker worker;
        public final boolean delayError;
        public final int bufferSize;
        /** After this many delivered values the upstream is asked for as many again. */
        public final int limit;
        public final Queue<T> queue = new ConcurrentLinkedQueue<>();
        public final AtomicLong requested = new AtomicLong();

        public Subscription upstream;
        public volatile boolean cancelled;
        public volatile boolean done;
        public Throwable error;
        /** Values delivered since the last request to the upstream; used on the worker only. */
        public long produced;

        public ObserveOnSubscriber(final Subscriber<? super T> downstream, final Scheduler.Worker worker,
                                   final boolean delayError, final int bufferSize) {
            this.downstream = downstream;
            this.worker = worker;
            this.delayError = delayError;
            this.bufferSize = bufferSize;
            this.limit = bufferSize - (bufferSize >> 2);
        }

        @Override
        public void onSubscribe(final Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                s.request(bufferSize);
            }
        }

        @Override
        public void onNext(final T t) {
            if (done) {
                return;
            }
            queue.offer(t);
            trySchedule();
        }

        @Override
        public void onError(final Throwable t) {
            if (done) {
                RxErrors.reportUnhandledError(t);
                return;
            }
            error = t;
            done = true;
            trySchedule();
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                trySchedule();
            }
        }

        @Override
        public void request(final long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(requested, n);
                trySchedule();
            }
        }

        @Override
        public void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            upstream.cancel();
            worker.reset();
            if (getAndIncrement() == 0) {
                queue.clear();
            }
        }

        public void trySchedule() {
            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }

        @Override
        public void run() {
            int missed = 1;
            long e = produced;
            for (;;) {
                long r = requested.get();
                while (e != r) {
                    boolean d = done;
                    T v = queue.poll();
                    boolean empty = v == null;
                    if (checkTerminated(d, empty)) {
                        return;
                    }
                    if (empty) {
                        break;
                    }
                    downstream.onNext(v);
                    e++;
                    if (e == limit) {
                        if (r != Long.MAX_VALUE) {
                            r = requested.addAndGet(-e);
                        }
                        upstream.request(e);
                        e = 0L;
                    }
                }
                if (e == r && checkTerminated(done, queue.isEmpty())) {
                    return;
                }
                int w = get();
                if (missed == w) {
                    produced = e;
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                } else {
                    missed = w;
                }
            }
        }

        /** Ends the stream when it is cancelled, or done with nothing (or, without delayError, an error) ahead. */
        public boolean checkTerminated(final boolean d, final boolean empty) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (!d) {
                return false;
            }
            Throwable e = error;
            if (e != null && !delayError) {
                cancelled = true;
                queue.clear();
                downstream.onError(e);
                worker.reset();
                return true;
            }
            if (empty) {
                cancelled = true;
                if (e != null) {
                    downstream.onError(e);
                } else {
                    downstream.onComplete();
                }
                worker.reset();
                return true;
            }
            return false;
        }
    }
}
