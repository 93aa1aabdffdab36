package unnamed;

/**
 * Posted by {@link EventPoster} in place of an event that no subscriber received.
 */
public final class NoSubscriberEvent {

    public final EventBus bus;
    public final Object event;

    public NoSubscriberEvent(final EventBus bus, final Object event) {
        this.bus = bus;
        this.event = event;
    }
}
