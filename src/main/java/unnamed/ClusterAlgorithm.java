package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid clustering: markers whose Mercator world-pixel positions at the given zoom fall into the
 * same square cell of gridSize pixels form one group.
 */
public class ClusterAlgorithm {

    public List<List<MapMarker>> cluster(Collection<MapMarker> markers, double gridSize, float zoom) {
        double worldSize = 256 * Math.pow(2, zoom);
        Map<Long, List<MapMarker>> cells = new LinkedHashMap<>();
        for (MapMarker marker : markers) {
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            double x = (p.longitude / 360 + 0.5) * worldSize;
            double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
            long key = ((long) Math.floor(x / gridSize) << 32) ^ ((long) Math.floor(y / gridSize) & 0xffffffffL);
            List<MapMarker> cell = cells.get(key);
            if (cell == null) {
                cells.put(key, cell = new ArrayList<>());
            }
            cell.add(marker);
        }
        return new ArrayList<>(cells.values());
    }
}
