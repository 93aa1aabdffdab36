package unnamed;

/**
 * Hands each emitted event to the subscribers present at that moment; unlike {@link Subject} and
 * {@link StateSubject} it keeps nothing for a later subscriber.
 */
public final class EventSubject<T> extends StateSubject<T> {

    public EventSubject() {
        this.replays = false;
    }

    public void emit(final T event) {
        onNext(event);
    }
}
