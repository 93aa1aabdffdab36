package unnamed;

/**
 * Holds a SyncPreferences in a field named executor, and nothing else.
 */
public class ExecutorHolder2 {
    public final SyncPreferences executor;

    public ExecutorHolder2(SyncPreferences syncPreferences) {
        this.executor = syncPreferences;
    }
}
