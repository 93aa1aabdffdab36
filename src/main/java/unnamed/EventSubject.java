package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each emitted event to the subscribers present at that moment; unlike {@link Subject} and
 * {@link StateSubject} it keeps nothing for a later subscriber.
 */
public final class EventSubject<T> extends AbstractStateFlow<T> {

    private final List<FlowableSubscriber<? super T>> subscribers = new ArrayList<FlowableSubscriber<? super T>>();

    @Override
    public void subscribeActual(final FlowableSubscriber<? super T> observer) {
        final Resettable subscription = new Resettable() {
            private volatile boolean disposed;

            @Override
            public void reset() {
                this.disposed = true;
                synchronized (EventSubject.this) {
                    EventSubject.this.subscribers.remove(observer);
                }
            }

            @Override
            public boolean isActive() {
                return this.disposed;
            }
        };
        observer.onSubscribe(subscription);
        synchronized (this) {
            if (!subscription.isActive()) {
                this.subscribers.add(observer);
            }
        }
    }

    public void emit(final T event) {
        onNext(event);
    }

    @Override
    public void onSubscribe(final Resettable d) {
    }

    @Override
    public void onNext(final T t) {
        for (final FlowableSubscriber<? super T> s : snapshot(false)) {
            s.onNext(t);
        }
    }

    @Override
    public void onError(final Throwable e) {
        for (final FlowableSubscriber<? super T> s : snapshot(true)) {
            s.onError(e);
        }
    }

    @Override
    public void onComplete() {
        for (final FlowableSubscriber<? super T> s : snapshot(true)) {
            s.onComplete();
        }
    }

    private synchronized List<FlowableSubscriber<? super T>> snapshot(final boolean end) {
        final List<FlowableSubscriber<? super T>> current = new ArrayList<FlowableSubscriber<? super T>>(this.subscribers);
        if (end) {
            this.subscribers.clear();
        }
        return current;
    }
}
