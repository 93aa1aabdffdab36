package unnamed;

/**
 * A step of the sync flow that SyncViewModel holds in syncTask and starts once it is in place.
 */
public interface SyncStep {
    void start();
}
