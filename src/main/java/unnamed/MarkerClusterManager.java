/*
 * Applies pending changes to marker clusters on the map, handling each cluster in clusters by its
 * item count. An empty cluster loses its marker, and one below its renderer's minClusterSize loses
 * its marker and shows its items' own markers. A larger cluster hides those behind a single
 * cluster marker. The handler runs updateClusters when a message arrives, and each run ends by
 * clearing the set, resetting dirty and dropping queued messages with what 0, so one run serves
 * all changes gathered so far.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MarkerClusterManager {
    /**
     * Built without a Looper argument, so it is bound to the Looper of the thread that creates the
     * manager, and updateClusters runs on that thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            MarkerClusterManager.this.updateClusters();
            return true;
        }
    });
    public Set<MarkerCluster> clusters = new HashSet<>();
    public boolean dirty;

    public void updateClusters() {
        for (MarkerCluster owner : this.clusters) {
            int size = owner.items.size();
            if (size == 0) {
                owner.removeMarker();
            } else if (size < owner.owner.minClusterSize) {
                owner.removeMarker();
                Iterator shownIterator = owner.items.iterator();
                while (shownIterator.hasNext()) {
                    ((MapMarker) shownIterator.next()).setVisible(true);
                }
            } else {
                Iterator hiddenIterator = owner.items.iterator();
                while (hiddenIterator.hasNext()) {
                    ((MapMarker) hiddenIterator.next()).setVisible(false);
                }
                LatLng center = owner.computeCenter();
                MarkerWrapper marker = owner.marker;
                // index holds the item count the current marker was built for. With an unchanged
                // count the marker is only moved: a marker built for 5 items that still has 5
                // moves to the new center, while 6 items rebuild it with a new icon.
                if (!(marker == null || owner.index != size)) {
                    marker.setPosition(center);
                } else {
                    owner.removeMarker();
                    owner.index = size;
                    // Build the cluster marker options and add the marker
                    ClusterRenderer renderer = owner.owner;
                    ArrayList list = new ArrayList<>(owner.items);
                    // renderer.markerOptions is one shared object overwritten for each cluster
                    // before addMarker, so every property has to be set here each time.
                    renderer.markerOptions.setPosition(center);
                    ClusterIcon clusterIcon = renderer.iconFactory.createIcon(list);
                    ClusterMarkerOptions options = renderer.markerOptions;
                    options.icon = clusterIcon.icon;
                    if (ClusterRenderer.supportsTitle) {
                        try {
                            options.title = clusterIcon.title;
                        } catch (NoSuchMethodError e) {
                            // The flag is static, so after the first NoSuchMethodError no later
                            // cluster tries the title again; supportsElevation works the same way.
                            ClusterRenderer.supportsTitle = false;
                        }
                    }
                    ClusterMarkerOptions anchorOptions = renderer.markerOptions;
                    anchorOptions.anchorX = clusterIcon.anchorX;
                    anchorOptions.anchorY = clusterIcon.anchorY;
                    anchorOptions.flat = false;
                    anchorOptions.zIndex = clusterIcon.zIndex;
                    anchorOptions.infoWindowOffset = 0.0F;
                    anchorOptions.rotation = 0.0F;
                    if (ClusterRenderer.supportsElevation) {
                        try {
                            anchorOptions.elevation = 0.0F;
                        } catch (NoSuchMethodError e) {
                            ClusterRenderer.supportsElevation = false;
                        }
                    }
                    owner.marker = ((MapMarkerFactory) renderer.markerFactory).map.addMarker(renderer.markerOptions);
                }
            }
        }
        this.clusters.clear();
        this.dirty = false;
        this.handler.removeMessages(0);
    }
}
