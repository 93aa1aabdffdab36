package unnamed;

/**
 * Single-method listener; implementations receive each Event passed to onEvent.
 */
public interface EventListener {
    void onEvent(Event event);
}
