package unnamed;

/**
 * Marks a screen or caller that a ValueConsumer2 hands its result back to.
 */
public interface Callback2 {
}
