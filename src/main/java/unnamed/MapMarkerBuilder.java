package unnamed;

/**
 * The options of a cash machine marker and the place data it stands for, gathered before the
 * marker is put on the map.
 */
public class MapMarkerBuilder {
    public final MarkerConfig options = new MarkerConfig();
    public Object payload;
}
