/*
 * Serializes signals from possibly concurrent producers into one downstream subscriber. The first
 * caller to find emitting false delivers directly; callers arriving meanwhile queue their signal,
 * and the emitting thread drains the queue until it is empty or a terminal signal comes up.
 * request and cancel go straight upstream.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {

    public final Subscriber<? super T> downstream;
    public final boolean delayError;

    /**
     * Set once by onSubscribe; request and cancel assume it is already set.
     */
    public Subscription upstream;

    public boolean emitting;

    public ChunkedQueue<Object> queue;

    public volatile boolean done;

    public SerializedSubscriber(Subscriber<? super T> actual) {
        this(actual, false);
    }

    public SerializedSubscriber(Subscriber<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // validate rejects a second subscription, so downstream sees onSubscribe only once.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.onSubscribe(this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(T t) {
        // Unlocked fast path; done is checked again under the lock because another thread may
        // terminate in between.
        if (done) {
            return;
        }
        if (t == null) {
            // A null item cancels the upstream and turns into an error instead of reaching
            // downstream.
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // Another thread is delivering, so the item is parked for it; the queue is created on
            // first use.
            if (emitting) {
                ChunkedQueue<Object> q = queue;
                if (q == null) {
                    q = new ChunkedQueue<>(4);
                    queue = q;
                }
                q.add(t);
                return;
            }
            emitting = true;
        }

        downstream.onNext(t);

        // drain what was queued while emitting, until empty or terminated
        boolean terminated;
        do {
            ChunkedQueue<Object> q;

            synchronized (this) {
                // Each pass takes the whole queue and clears it, so new signals go into a fresh
                // queue for the next pass; a null queue means nothing arrived, and emitting ends.
                q = queue;
                terminated = false;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            int capacity = q.chunkSize;
            Object[] chunk = q.head;
            chunks:
            while (chunk != null) {
                for (int index = 0; index < capacity; index++) {
                    Object item = chunk[index];
                    // A null slot marks the end of the filled part of a chunk.
                    if (item == null) {
                        break;
                    }
                    if (item == NotificationLite.COMPLETE) {
                        downstream.onComplete();
                        terminated = true;
                        break chunks;
                    } else if (item instanceof NotificationLite.Error) {
                        downstream.onError(((NotificationLite.Error) item).error);
                        terminated = true;
                        break chunks;
                    } else if (item instanceof NotificationLite.Subscribed) {
                        downstream.onSubscribe(null);
                    } else {
                        downstream.onNext((T) item);
                    }
                }
                // The slot just past the items holds the link to the next chunk, null after the
                // last one.
                chunk = (Object[]) chunk[capacity];
            }
        } while (!terminated);
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxErrors.reportUnhandledError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                // While another thread emits, the error is handed to it: with delayError it goes
                // after the queued items, otherwise it replaces the first slot so the drain
                // reaches it first and stops there.
                if (emitting) {
                    done = true;
                    ChunkedQueue<Object> q = queue;
                    if (q == null) {
                        q = new ChunkedQueue<>(4);
                        queue = q;
                    }

                    Object err = new NotificationLite.Error(t);
                    if (delayError) {
                        q.add(err);
                    } else {
                        q.head[0] = err;
                    }
                    return;
                }
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        // An error arriving after termination goes to the global handler rather than downstream.
        if (reportError) {
            RxErrors.reportUnhandledError(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ChunkedQueue<Object> q = queue;
                if (q == null) {
                    q = new ChunkedQueue<>(4);
                    queue = q;
                }
                // done is not set on this path; the drain stops at this marker, so anything queued
                // behind it is not delivered.
                q.add(NotificationLite.COMPLETE);
                return;
            }

            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

}
