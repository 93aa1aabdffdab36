package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

/**
 * The options of a marker that is not on the map yet (see MarkerWrapper2): where it goes, how it
 * looks and whether it is added at once.
 */
public class MarkerConfig {
    public LatLng position;
    public String title;
    public String snippet;
    public Object tag;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public float infoAnchorU = 0.5f;
    public float infoAnchorV = 0f;
    public float rotation;
    public float zIndex;
    public boolean draggable;
    public boolean flat;
    public boolean visible = true;
    /** True when the marker is put on the map as soon as its wrapper is made. */
    public boolean added;

    public MarkerConfig setPosition(LatLng position) {
        this.position = position;
        return this;
    }
}
