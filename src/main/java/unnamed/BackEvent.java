package unnamed;

/**
 * Posted on the app's event bus when the back key reaches an input field before the keyboard.
 */
public class BackEvent {
}
