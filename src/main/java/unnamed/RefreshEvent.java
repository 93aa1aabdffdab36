package unnamed;

/**
 * Posted on the event bus when the shown data changed and screens should reload it.
 */
public class RefreshEvent {
}
