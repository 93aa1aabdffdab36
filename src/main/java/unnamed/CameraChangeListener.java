/*
 * Reacts to map camera moves by saving and persisting the new zoom level. When the camera target
 * has left the fragment's current bounds, it also derives a search radius from the visible
 * region's diagonal and moves the stored search location to the camera target.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraChangeListener implements MapDelegate2.CameraChangeCallback {

    public final CashMachineMapFragment mapFragment;

    public CameraChangeListener(CashMachineMapFragment cashMachineMapFragment) {
        this.mapFragment = cashMachineMapFragment;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Without a target there is nothing to move to, so nothing is saved, not even the zoom.
        if (cameraPosition.target == null) {
            return;
        }
        // Distance between two corners of the visible area, in meters
        LatLngBounds visibleBounds = ((ConfigHolder2) ((RemoteResultWrapper) ((MapWrapper) this.mapFragment.map).delegate).fetchResult()).config.getVisibleRegion().latLngBounds;
        // distanceBetween writes the distance in meters into element 0; the later elements receive
        // bearings and are not read here.
        float[] distance = new float[4];
        LatLng corner = visibleBounds.northeast;
        double latitude = corner.latitude;
        double longitude = corner.longitude;
        LatLng otherCorner = visibleBounds.southwest;
        Location.distanceBetween(latitude, longitude, otherCorner.latitude, otherCorner.longitude, distance);

        // Zoom is stored before the bounds checks, so it is persisted even when the location is
        // left unchanged.
        CashMachineStore.savedZoom = cameraPosition.zoom;
        CashMachineStore.getPrefs().edit().putFloat("zoomLevel", CashMachineStore.savedZoom).apply();
        LatLngBounds latLngBounds = this.mapFragment.currentBounds;
        if (latLngBounds != null) {
            // Bounds whose corners coincide describe a single point; the method then returns
            // without touching radius or location.
            if (latLngBounds.northeast.equals(latLngBounds.southwest)) {
                return;
            }
            CashMachineMapFragment cashMachineMapFragment = this.mapFragment;
            // While the camera target is still inside the current bounds, the existing radius and
            // location are kept.
            if (cashMachineMapFragment.currentBounds.contains(((MapWrapper) cashMachineMapFragment.map).getCameraPosition().target)) {
                return;
            }
        }

        // The search radius is kept between 1 km and 100 km
        if (distance[0] < 1000.0F) {
            distance[0] = 1000.0F;
        }
        if (distance[0] > 100000.0F) {
            distance[0] = 100000.0F;
        }
        // The int cast drops the fraction, e.g. 2345.7 m becomes 2345.0.
        CashMachineStore.radius = (float) (int) distance[0];
        String tag = CashMachineMapFragment.TAG;
        String logTag = CashMachineMapFragment.TAG;
        int logLevel = Constants2.logLevel;
        CashMachineStore.setLocation(cameraPosition.target);
    }
}
