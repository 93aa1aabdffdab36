package unnamed;

/**
 * Posted on the event bus after the soft keyboard was hidden.
 */
public class KeyboardHiddenEvent {
}
