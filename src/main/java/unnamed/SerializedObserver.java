/*
 * Wraps a FlowableSubscriber. The field done works as the emitting flag: a thread sets it under
 * the monitor, delivers outside the lock, and then keeps draining the ChunkedQueue that other
 * threads filled meanwhile until it finds the queue empty. terminated is read first without the
 * lock as a fast exit and turns away everything after an accepted onError or onComplete. reset and
 * isActive forward to upstream, and onSubscribe hands this wrapper downstream.
 */
package unnamed;

/**
 * Lets several threads call onNext, onComplete and onError while the downstream sees one call at a time. Whichever
 * thread wins delivers; the others queue their signals for it to drain.
 */
public final class SerializedObserver<T> implements FlowableSubscriber<T>, Resettable {
    public final FlowableSubscriber<? super T> downstream;
    /**
     * When true, a late onError is appended after the queued items. When false, it is written into
     * the first slot of the queue's head chunk, so the drain meets it first and stops, and the
     * items behind it are never delivered.
     */
    public final boolean delayError;
    public Resettable upstream;
    /**
     * Set while a thread owns delivery; cleared only when a drain pass finds no queue.
     */
    public boolean done;
    public ChunkedQueue<Object> queue;
    /**
     * volatile so the unlocked checks at the top of each signal see a terminal state set by
     * another thread; each check is repeated inside the lock before acting.
     */
    public volatile boolean terminated;

    public SerializedObserver(FlowableSubscriber<? super T> downstream) {
        this(downstream, false);
    }

    public SerializedObserver(FlowableSubscriber<? super T> downstream, boolean async) {
        this.downstream = downstream;
        this.delayError = async;
    }

    @Override
    public void onSubscribe(Resettable disposable) {
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            // Downstream receives this wrapper, so its reset and isActive calls reach upstream
            // through the delegating methods below.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void reset() {
        // Requires onSubscribe to have stored upstream first; before that upstream is null and
        // this throws NullPointerException.
        upstream.reset();
    }

    @Override
    public boolean isActive() {
        return upstream.isActive();
    }

    @Override
    public void onNext(T t) {
        if (terminated) {
            return;
        }
        // A null value resets upstream and is turned into an onError, so downstream never receives
        // null from onNext.
        if (t == null) {
            upstream.reset();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            // Another thread is delivering: the value is queued in chunks of four for that thread
            // to drain, and this call returns at once.
            if (done) {
                ChunkedQueue<Object> q = queue;
                if (q == null) {
                    q = new ChunkedQueue<Object>(4);
                    queue = q;
                }
                q.add(t);
                return;
            }
            done = true;
        }
        // Called outside the monitor, so other threads can queue signals while downstream runs.
        downstream.onNext(t);
        // drain whatever other threads queued while this one was emitting
        boolean terminal;
        do {
            ChunkedQueue<Object> q;
            synchronized (this) {
                // Each pass takes the whole queue and leaves null behind, so signals added during
                // the pass go into a fresh queue for the next pass.
                q = queue;
                terminal = false;
                if (q == null) {
                    // Releasing delivery and finding the queue empty happen in one locked block,
                    // so a signal queued just before this cannot be left behind.
                    done = false;
                    return;
                }
                queue = null;
            }
            FlowableSubscriber<? super T> observer = downstream;
            // Reads slots 0 to chunkSize - 1 of each chunk in order and leaves a chunk at its
            // first null slot.
            Object[] chunk = q.head;
            int capacity = q.chunkSize;
            chunks:
            while (chunk != null) {
                for (int i = 0; i < capacity; i++) {
                    Object item = chunk[i];
                    if (item == null) {
                        break;
                    }
                    boolean stop;
                    if (item == NotificationLite.COMPLETE) {
                        observer.onComplete();
                        stop = true;
                    } else if (!(item instanceof NotificationLite.Error)) {
                        if (item instanceof NotificationLite.Subscribed) {
                            NotificationLite.Subscribed subscribed = (NotificationLite.Subscribed) item;
                            observer.onSubscribe(null);
                        } else {
                            observer.onNext((T) item);
                        }
                        stop = false;
                    } else {
                        observer.onError(((NotificationLite.Error) item).error);
                        stop = true;
                    }
                    // A complete or an error ends the drain and returns with done still set, so
                    // signals that arrive later are queued but no thread drains them.
                    if (stop) {
                        terminal = true;
                        break chunks;
                    }
                }
                // the last slot of each chunk links to the next chunk
                chunk = (Object[]) chunk[capacity];
            }
        } while (!terminal);
    }

    @Override
    public void onError(Throwable t) {
        if (terminated) {
            // After a terminal signal, a further error goes to RxErrors.reportUnhandledError
            // instead of downstream.
            RxErrors.reportUnhandledError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (terminated) {
                reportError = true;
            } else {
                // Another thread is delivering: terminated is set at once so later signals are
                // rejected, and the error is handed over through the queue.
                if (done) {
                    terminated = true;
                    ChunkedQueue<Object> q = queue;
                    if (q == null) {
                        q = new ChunkedQueue<Object>(4);
                        queue = q;
                    }
                    NotificationLite.Error err = new NotificationLite.Error(t);
                    if (delayError) {
                        q.add(err);
                    } else {
                        q.head[0] = err;
                    }
                    return;
                }
                terminated = true;
                // This thread now owns delivery and never gives it up, because no signal may
                // follow a terminal one.
                done = true;
                reportError = false;
            }
        }
        if (reportError) {
            RxErrors.reportUnhandledError(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            if (done) {
                ChunkedQueue<Object> q = queue;
                if (q == null) {
                    q = new ChunkedQueue<Object>(4);
                    queue = q;
                }
                // The completion is queued without setting terminated; the delivering thread calls
                // onComplete when it drains this entry.
                q.add(NotificationLite.COMPLETE);
                return;
            }
            terminated = true;
            done = true;
        }
        downstream.onComplete();
    }
}
