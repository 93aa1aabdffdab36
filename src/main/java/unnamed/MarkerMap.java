package unnamed;

/**
 * A map that markers can be put on.
 */
public interface MarkerMap {
    MarkerWrapper addMarker(MarkerConfig options);
}
