package unnamed;

/**
 * A callback waiting on a host for its map. The map it gets is kept in the reference, so later
 * callers are given the same map at once.
 */
public class PendingMapCallback implements MapDelegate2.OnMapReadyCallback {
    public final MapReference reference;
    public final MapDelegate2.OnMapReadyCallback callback;

    public PendingMapCallback(MapReference reference, MapDelegate2.OnMapReadyCallback callback) {
        this.reference = reference;
        this.callback = callback;
    }

    @Override
    public void onMapReady(MapDelegate2 map) {
        reference.map = map;
        callback.onMapReady(map);
    }
}
