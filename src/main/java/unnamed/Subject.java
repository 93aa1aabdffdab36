package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A source that is also an observer: it delivers what it receives to every subscriber, and
 * replays to a later subscriber the values and the end that came before it subscribed.
 */
public final class Subject<T> extends BaseLiveData<T> implements FlowableSubscriber<T> {

    private final List<T> values = new ArrayList<T>();
    private final List<FlowableSubscriber<? super T>> subscribers = new ArrayList<FlowableSubscriber<? super T>>();
    private boolean completed;
    private Throwable error;

    @Override
    public void subscribeActual(final FlowableSubscriber<? super T> observer) {
        List<T> replay;
        final Resettable subscription = new Resettable() {
            private volatile boolean disposed;

            @Override
            public void reset() {
                this.disposed = true;
                synchronized (Subject.this) {
                    Subject.this.subscribers.remove(observer);
                }
            }

            @Override
            public boolean isActive() {
                return this.disposed;
            }
        };
        observer.onSubscribe(subscription);
        // The observer joins the subscribers only once the replay has caught up, so live values follow the
        // replayed ones and the end reaches it once, from here or from onError/onComplete.
        for (int replayed = 0; ; replayed += replay.size()) {
            synchronized (this) {
                replay = new ArrayList<T>(this.values.subList(replayed, this.values.size()));
                if (replay.isEmpty()) {
                    if (subscription.isActive()) {
                        return;
                    }
                    if (!this.completed && this.error == null) {
                        this.subscribers.add(observer);
                        return;
                    }
                    break;
                }
            }
            for (final T value : replay) {
                if (subscription.isActive()) {
                    return;
                }
                observer.onNext(value);
            }
        }
        if (this.error != null) {
            observer.onError(this.error);
        } else {
            observer.onComplete();
        }
    }

    /** Same as {@link #doOnSubscribe}. */
    public BaseLiveData<T> finsTransactionsEmit(final ThrowingConsumer2<? super Resettable> onSubscribe) {
        return doOnSubscribe(onSubscribe);
    }

    @Override
    public void onSubscribe(final Resettable d) {
    }

    @Override
    public void onNext(final T t) {
        for (final FlowableSubscriber<? super T> s : snapshot(t, null, false)) {
            s.onNext(t);
        }
    }

    @Override
    public void onError(final Throwable e) {
        for (final FlowableSubscriber<? super T> s : snapshot(null, e, true)) {
            s.onError(e);
        }
    }

    @Override
    public void onComplete() {
        for (final FlowableSubscriber<? super T> s : snapshot(null, null, true)) {
            s.onComplete();
        }
    }

    /** Records the signal and returns the subscribers to hand it to; none once ended. */
    private synchronized List<FlowableSubscriber<? super T>> snapshot(final T value, final Throwable e, final boolean end) {
        if (this.completed || this.error != null) {
            return new ArrayList<FlowableSubscriber<? super T>>();
        }
        final List<FlowableSubscriber<? super T>> current = new ArrayList<FlowableSubscriber<? super T>>(this.subscribers);
        if (end) {
            this.error = e;
            this.completed = e == null;
            this.subscribers.clear();
        } else {
            this.values.add(value);
        }
        return current;
    }
}
