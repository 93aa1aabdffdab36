package unnamed;

/**
 * The map of a map fragment as the screen sees it: null until it is first handed out, then kept
 * for every later caller. The host hands it out (see MapHost).
 */
public class MapReference {

    /** Where a screen waits for the map. */
    public interface Host {
    }

    public final Host host;
    public MapDelegate2 map;

    public MapReference(Host host) {
        this.host = host;
    }
}
