/*
 * Groups MapMarker items into one cluster for a ClusterManager. Its position comes from the drawn
 * marker while one exists, otherwise from the center of the items' bounds. removeMarker takes the
 * drawn marker off and clears it, so the computed center applies again. getMarkers and getItems
 * return copies, so callers cannot change items through them.
 */
package unnamed;

import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MarkerCluster implements AddressWrapper {

    public MarkerWrapper marker;

    public ClusterManager owner;

    public int index = -1;

    public List<MapMarker> items = new ArrayList<>();

    public MarkerCluster(ClusterManager owner) {
        this.owner = owner;
    }

    @Override
    public List<AddressWrapper> getMarkers() {
        return new ArrayList<>(items);
    }

    @Override
    public boolean isCluster() {
        return true;
    }

    /**
     * Latitude is the midpoint of the bounds. When the southwest longitude exceeds the northeast
     * one the bounds cross the 180 meridian, so 360 is added first: 170 and -170 give (170 + 190)
     * / 2 = 180. The bounds builder needs at least one item.
     */
    public final LatLng computeCenter() {
        Parcelable.Creator<LatLngBounds> creator = LatLngBounds.CREATOR;
        LatLngBounds.Builder bld = new LatLngBounds.Builder();
        for (MapMarker marker : items) {
            bld.include(marker.getPosition());
        }
        LatLngBounds b = bld.build();
        final LatLng sw = b.southwest;
        final LatLng ne = b.northeast;
        final double lat = (sw.latitude + ne.latitude) / 2;
        double lng = ne.longitude;
        if (!(sw.longitude <= ne.longitude)) { // crosses 180 meridian
            lng += 360;
        }
        lng = (sw.longitude + lng) / 2;
        return new LatLng(lat, lng);
    }

    public List<MapMarker> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public Object getData() {
        return null;
    }

    public void removeMarker() {
        if (marker != null) {
            try {
                // Map service failures arrive as RemoteException and are rethrown unchecked.
                marker.delegate.remove();
            } catch (RemoteException e) {
                throw new MapRuntimeException(e);
            }
            marker = null;
        }
    }

    @Override
    public LatLng getPosition() {
        if (marker != null) {
            try {
                return marker.delegate.getPosition();
            } catch (RemoteException e) {
                throw new MapRuntimeException(e);
            }
        }
        return computeCenter();
    }
}
