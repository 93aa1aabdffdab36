package unnamed;

/**
 * Runnables that hand one event to one subscription on the thread they run on.
 */
public final class EventRunnables {

    private EventRunnables() {
    }

    public static Runnable create(final Subscription subscription, final Object event) {
        return new Runnable() {
            @Override
            public void run() {
                subscription.invoke(event);
            }
        };
    }
}
