package unnamed;

/**
 * A map reference's host that calls each queued callback once its map stands.
 */
public interface MapHost extends MapReference.Host {
    void enqueue(PendingMapCallback callback);
}
