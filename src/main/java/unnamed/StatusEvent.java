package unnamed;

/**
 * An event of the order state machines (StateFlow); the enums of events implement it.
 */
public interface StatusEvent {

    String name();
}
