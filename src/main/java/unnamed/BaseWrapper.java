package unnamed;

/**
 * Adds nothing to ListenerStateTask and only passes the state on.
 */
public class BaseWrapper extends ListenerStateTask {

    public BaseWrapper(ListenerState listenerState) {
        super(listenerState);
    }
}
