package unnamed;

/**
 * Observer that SyncViewModel hands to every sync step it starts.
 */
public interface SyncObserver {
}
