package unnamed;

/**
 * S is the state type returned by getState and passed to onStateChanged.
 */
public interface ProcessStateListener<S> extends ExecutionContext.Element {

    S getState(ExecutionContext helpers);

    void onStateChanged(ExecutionContext context, S state);
}
