package unnamed;

/**
 * The schedulers that the app's timed and background work runs on.
 */
public final class ApiConfig {
    /** Runs timed work such as delays, one task after another on one background thread. */
    public static final Scheduler scheduler = new SingleScheduler();
    /** Runs blocking calls, each worker on a new background thread. */
    public static final Scheduler IO_SCHEDULER = new NewThreadScheduler();
    /** The configuration of the bank server that the app talks to. */
    public static final ApiConfig DEFAULT = new ApiConfig();
}
