package unnamed;

/**
 * A source of form values that wraps another one.
 */
public interface WrappedSourceInterface {
}
