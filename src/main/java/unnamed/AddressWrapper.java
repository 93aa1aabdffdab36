package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A marker on the map: a single place (MapMarker) or a cluster of them (MarkerCluster).
 */
public interface AddressWrapper {
    /** The place data the marker stands for; null for a cluster. */
    Object getData();

    boolean isCluster();

    /** The markers of a cluster; null for a single marker. */
    List<AddressWrapper> getMarkers();

    LatLng getPosition();
}
