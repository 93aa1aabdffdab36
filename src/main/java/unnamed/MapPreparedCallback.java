package unnamed;

/**
 * Told by the map fragment (BaseMapFragment) once its map view and map stand.
 */
public interface MapPreparedCallback {
    void onMapPrepared(MapDelegateImpl map);
}
