package unnamed;

/**
 * The events of a sync; Listener is told of them.
 */
public interface SyncEvents {

    interface Listener {
    }
}
