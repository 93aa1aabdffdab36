package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current state and delivers it to each new subscriber, then every later state. A
 * subclass that clears replays (EventSubject) keeps nothing for a later subscriber.
 */
public class StateSubject<T> extends AbstractStateFlow<T> {

    private final List<FlowableSubscriber<? super T>> subscribers = new ArrayList<FlowableSubscriber<? super T>>();
    private volatile T value;
    protected boolean replays = true;

    public StateSubject() {
    }

    public StateSubject(final T initial) {
        this.value = initial;
    }

    public static <T> StateSubject<T> create(final T initial) {
        return new StateSubject<T>(initial);
    }

    public static <T> StateSubject<T> of(final T initial) {
        return new StateSubject<T>(initial);
    }

    public T getValue() {
        return this.value;
    }

    @Override
    public void subscribeActual(final FlowableSubscriber<? super T> observer) {
        final Resettable subscription = new Resettable() {
            private volatile boolean disposed;

            @Override
            public void reset() {
                this.disposed = true;
                synchronized (StateSubject.this) {
                    StateSubject.this.subscribers.remove(observer);
                }
            }

            @Override
            public boolean isActive() {
                return this.disposed;
            }
        };
        observer.onSubscribe(subscription);
        final T current;
        synchronized (this) {
            if (subscription.isActive()) {
                return;
            }
            this.subscribers.add(observer);
            current = this.replays ? this.value : null;
        }
        if (current != null) {
            observer.onNext(current);
        }
    }

    @Override
    public void onSubscribe(final Resettable d) {
    }

    @Override
    public void onNext(final T t) {
        final List<FlowableSubscriber<? super T>> current;
        synchronized (this) {
            if (this.replays) {
                this.value = t;
            }
            current = new ArrayList<FlowableSubscriber<? super T>>(this.subscribers);
        }
        for (final FlowableSubscriber<? super T> s : current) {
            s.onNext(t);
        }
    }

    @Override
    public void onError(final Throwable e) {
        for (final FlowableSubscriber<? super T> s : drain()) {
            s.onError(e);
        }
    }

    @Override
    public void onComplete() {
        for (final FlowableSubscriber<? super T> s : drain()) {
            s.onComplete();
        }
    }

    private synchronized List<FlowableSubscriber<? super T>> drain() {
        final List<FlowableSubscriber<? super T>> current = new ArrayList<FlowableSubscriber<? super T>>(this.subscribers);
        this.subscribers.clear();
        return current;
    }
}
