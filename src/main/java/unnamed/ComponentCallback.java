package unnamed;

/**
 * A holder that a step's component hands its state to.
 */
public interface ComponentCallback {
}
