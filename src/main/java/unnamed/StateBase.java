package unnamed;

/**
 * Base of the screens' state values.
 */
public class StateBase {
}
