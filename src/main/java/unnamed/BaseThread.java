package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;

import java.util.concurrent.CopyOnWriteArrayList;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Holds the latest state and hands it to each subscriber, first the current one, then every new one set with
 * {@link #setState}. After {@link #setError} every present and later subscriber gets the error.
 *
 * @param <T> the state type
 */
public final class BaseThread<T> extends Observable3<T> {

    public final CopyOnWriteArrayList<StateSubscription<T>> subscribers = new CopyOnWriteArrayList<>();
    public volatile T state;
    public volatile Throwable error;

    public BaseThread(final T initialState) {
        this.state = initialState;
    }

    public void setState(final T value) {
        if (value == null) {
            setError(new NullPointerException("state is null"));
            return;
        }
        synchronized (this) {
            if (error != null) {
                return;
            }
            state = value;
        }
        for (StateSubscription<T> s : subscribers) {
            s.offer(value);
        }
    }

    public void setError(final Throwable e) {
        synchronized (this) {
            if (error != null) {
                RxErrors.reportUnhandledError(e);
                return;
            }
            error = e;
        }
        for (StateSubscription<T> s : subscribers) {
            s.fail(e);
        }
        subscribers.clear();
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> subscriber) {
        StateSubscription<T> s = new StateSubscription<T>(subscriber, this);
        subscriber.onSubscribe(s);
        T current;
        Throwable e;
        synchronized (this) {
            e = error;
            current = state;
            if (e == null) {
                // Pending before setState can reach s, so a newer state offered meanwhile replaces it, not the reverse
                s.pending = current;
                subscribers.add(s);
            }
        }
        if (e != null) {
            s.fail(e);
        } else {
            s.drain();
        }
    }

    /** One subscriber: holds the latest state not yet delivered until the subscriber asks for it. */
    public static final class StateSubscription<T> implements Subscription {
        public final Subscriber<? super T> downstream;
        public final BaseThread<T> parent;
        public long requested;
        public T pending;
        public Throwable error;
        public boolean emitting;
        public boolean missed;
        public volatile boolean cancelled;

        public StateSubscription(final Subscriber<? super T> downstream, final BaseThread<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        public void offer(final T value) {
            synchronized (this) {
                pending = value;
            }
            drain();
        }

        public void fail(final Throwable e) {
            synchronized (this) {
                error = e;
            }
            drain();
        }

        @Override
        public void request(final long n) {
            if (SubscriptionHelper.validate(n)) {
                synchronized (this) {
                    requested = BackpressureHelper.addCap(requested, n);
                }
                drain();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            parent.subscribers.remove(this);
        }

        /** Delivers on one thread at a time; a call during a delivery makes that thread look again. */
        public void drain() {
            synchronized (this) {
                if (emitting) {
                    missed = true;
                    return;
                }
                emitting = true;
            }
            for (;;) {
                T value = null;
                Throwable e = null;
                synchronized (this) {
                    if (cancelled) {
                        emitting = false;
                        return;
                    }
                    if (pending != null && requested > 0L) {
                        value = pending;
                        pending = null;
                        if (requested != Long.MAX_VALUE) {
                            requested--;
                        }
                    } else if (error != null) {
                        e = error;
                        cancelled = true;
                    } else if (!missed) {
                        emitting = false;
                        return;
                    }
                    missed = false;
                }
                if (e != null) {
                    downstream.onError(e);
                    return;
                }
                if (value != null) {
                    downstream.onNext(value);
                }
            }
        }
    }
}
