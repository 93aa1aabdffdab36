package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * MarkerVisibilityManager manages the visibility of Markers in the Map. Markers outside the
 * current visible bounds are tracked and made visible once the camera shows their position.
 */
public class MarkerVisibilityManager implements MapDelegate {

    /**
     * Markers that are deferred and are to be displayed when they come into the visible bounds.
     */
    public Set<MapMarker> deferredMarkers = new HashSet<>();

    /**
     * The current bounds of the Map.
     */
    public LatLngBounds bounds;

    /**
     * The Map to manage
     */
    public MapHolder mapSource;

    /**
     * Only markers flagged visible are tracked. They all start deferred, and those already inside
     * the bounds are revealed at once.
     */
    public MarkerVisibilityManager(MapHolder mapSource, List<MapMarker> staticMarkers) {
        this.mapSource = mapSource;
        for (MapMarker marker : staticMarkers) {
            if (marker.visible) {
                this.deferredMarkers.add(marker);
            }
        }

        // Also sets bounds, which showOrDefer and removeMarker read. Until this runs, bounds is
        // null.
        this.showVisibleMarkers();
    }

    @Override
    public AddressWrapper addPolyline(MarkerWrapper polylineOptions) {
        return null;
    }

    @Override
    public void moveCamera(CameraPosition position) {
        // Every camera move refreshes the bounds and reveals any deferred markers now inside them.
        showVisibleMarkers();
    }

    @Override
    public void showMarker(MapMarker marker) {
        // ignored
    }

    @Override
    public void clear() {
        deferredMarkers.clear();
    }

    @Override
    public void hideMarker(MapMarker markerData) {
        // A marker flagged visible is shown at once if it lies inside the bounds, and deferred
        // otherwise.
        if (!markerData.visible) {
            // was not visible anyway
            return;
        }

        showOrDefer(markerData);
    }

    @Override
    public void setMarkerSelected(MapMarker markerData, boolean selected) {
        if (selected) {
            showOrDefer(markerData);
        } else {
            // Deselecting stops tracking the marker and hides it.
            deferredMarkers.remove(markerData);
            markerData.setVisible(false);
        }
    }

    @Override
    public void removeMarker(MapMarker m) {
        if (!m.visible) {
            // was not visible anyway
            return;
        }

        // Only a deferred marker inside the current bounds is shown and untracked. Any other
        // marker stays as it is.
        if (deferredMarkers.contains(m) && bounds.contains(m.getPosition())) {
            deferredMarkers.remove(m);
            m.setVisible(true);
        }
    }

    public final void showOrDefer(MapMarker m) {
        if (bounds.contains(m.getPosition())) {
            m.setVisible(true);
        } else {
            deferredMarkers.add(m);
        }
    }

    public final void showVisibleMarkers() {
        // Requires mapSource to be a RemoteResultWrapper whose result is a ConfigHolder2.
        final ConfigHolder2 configHolder = (ConfigHolder2) ((RemoteResultWrapper) mapSource).fetchResult();
        bounds = configHolder.config.getVisibleRegion().latLngBounds;
        final Iterator<MapMarker> it = deferredMarkers.iterator();
        while (it.hasNext()) {
            final MapMarker m = it.next();
            if (bounds.contains(m.getPosition())) {
                m.setVisible(true);
                // Removing through the iterator keeps the loop valid. Markers still outside the
                // bounds stay deferred.
                it.remove();
            }
        }
    }
}
