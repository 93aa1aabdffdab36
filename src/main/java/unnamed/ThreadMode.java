package unnamed;

/**
 * Holds the thread modes a subscriber method names in {@link Dispatch#thread()}.
 */
public class ThreadMode {

    public enum ThreadModeAsRegistered {
        /** On the main thread. */
        UI,
        /** On a background thread of App. */
        BACKGROUND,
        /** On the looper of the thread that registered the subscriber. */
        AS_REGISTERED,
        /** On the thread that dispatches the event. */
        DISPATCHER
    }
}
