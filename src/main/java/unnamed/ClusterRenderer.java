package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The clustering strategy of a {@link LookupRegistry}: on each zoom change its visible markers are
 * grouped by the algorithm (cell size settings.rotation pixels); a group of at least settings.count
 * markers is hidden behind one cluster marker, with the icon of settings.target where that is a
 * {@link ShapeStateFactory}.
 */
public class ClusterRenderer implements MapDelegate {
    public final Settings2 settings;
    public final MapHolder map;
    public final ClusterAlgorithm algorithm;
    public final Set<MapMarker> markers = new LinkedHashSet<>();
    public final Map<MarkerWrapper, Cluster> clusters = new HashMap<>();
    public float zoom = -1;

    public ClusterRenderer(Settings2 settings, MapHolder map, List<MapMarker> markers, ClusterAlgorithm algorithm) {
        this.settings = settings;
        this.map = map;
        this.algorithm = algorithm;
        for (MapMarker marker : markers) {
            if (marker.visible) {
                this.markers.add(marker);
            }
        }
        try {
            moveCamera(remote().getCameraPosition());
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    private IGoogleMapDelegate remote() {
        return ((RemoteResultWrapper) map).delegate.remote;
    }

    @Override
    public void moveCamera(CameraPosition pos) {
        if (pos.zoom != zoom) {
            zoom = pos.zoom;
            render();
        }
    }

    /** Removes the cluster markers and shows every tracked marker again. */
    public void render() {
        removeClusterMarkers();
        for (List<MapMarker> group : algorithm.cluster(markers, settings.rotation, zoom)) {
            boolean clustered = group.size() >= settings.count;
            for (MapMarker marker : group) {
                marker.setVisible(!clustered);
            }
            if (clustered) {
                Cluster cluster = new Cluster(group);
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition())
                        .title(String.valueOf(group.size()));
                if (settings.target instanceof ShapeStateFactory) {
                    ShapeState icon = ((ShapeStateFactory) settings.target).create(cluster.getMarkers());
                    options.icon(icon.edgeTreatment).anchor(icon.scaleX, icon.scaleY);
                }
                try {
                    clusters.put(new MarkerWrapper(remote().addMarker(options)), cluster);
                } catch (RemoteException e) {
                    throw new MapRuntimeException(e);
                }
            }
        }
    }

    private void removeClusterMarkers() {
        for (MarkerWrapper marker : clusters.keySet()) {
            try {
                marker.delegate.remove();
            } catch (RemoteException e) {
                throw new MapRuntimeException(e);
            }
        }
        clusters.clear();
    }

    @Override
    public void clear() {
        removeClusterMarkers();
        markers.clear();
    }

    @Override
    public void showMarker(MapMarker marker) {
        // ignored
    }

    /** A marker was added. */
    @Override
    public void hideMarker(MapMarker marker) {
        if (marker.visible && markers.add(marker)) {
            render();
        }
    }

    @Override
    public AddressWrapper addPolyline(MarkerWrapper marker) {
        return clusters.get(marker);
    }

    @Override
    public void setMarkerSelected(MapMarker marker, boolean selected) {
        if (selected ? markers.add(marker) : markers.remove(marker)) {
            if (!selected) {
                marker.setVisible(false);
            }
            render();
        }
    }

    /** A marker moved. */
    @Override
    public void removeMarker(MapMarker marker) {
        if (markers.contains(marker)) {
            render();
        }
    }

    /** The markers of one cluster marker, placed at the centre of their bounds. */
    public static class Cluster implements AddressWrapper {
        public final List<MapMarker> items;

        public Cluster(List<MapMarker> items) {
            this.items = items;
        }

        @Override
        public Object getData() {
            return null;
        }

        @Override
        public boolean isCluster() {
            return true;
        }

        @Override
        public List<AddressWrapper> getMarkers() {
            return new ArrayList<>(items);
        }

        @Override
        public LatLng getPosition() {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (MapMarker marker : items) {
                bounds.include(marker.getPosition());
            }
            return bounds.build().getCenter();
        }
    }
}
