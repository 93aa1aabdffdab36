package unnamed;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * All methods take wrapper types except moveCamera, which takes the Maps SDK CameraPosition
 * directly.
 */
public interface MapDelegate {

    /**
     * Moves the camera to the given camera position.
     */
    void moveCamera(CameraPosition pos);

    /**
     * Removes all features from the map.
     */
    void clear();

    /**
     * Shows a wrapped marker on the map.
     * @param marker marker to display
     */
    void showMarker(MapMarker marker);

    /**
     * Hides a wrapped marker on the map.
     * @param marker marker to hide
     */
    void hideMarker(MapMarker marker);

    /**
     * Adds a polyline to the map.
     */
    AddressWrapper addPolyline (MarkerWrapper polylineOptions);

    /**
     * Sets whether a marker is selected.
     */
    void setMarkerSelected(MapMarker mapMarker, boolean selected);

    /**
     * Removes a marker from the map.
     * @param marker marker to remove
     */
    void removeMarker(MapMarker marker);
}
