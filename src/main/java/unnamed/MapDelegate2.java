package unnamed;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * The map as the cash machine screen sees it (MapWrapper implements it), with the listener types
 * that the screen hands to it.
 */
public interface MapDelegate2 {

    /** Told each camera position the map settles on. */
    interface CameraChangeCallback {
        void onCameraChange(CameraPosition position);
    }

    /** Told how a camera animation ended. */
    interface CameraMoveCallback {
        void onFinish();

        void onCancel();
    }

    /** Told once the map can be used (see PendingMapCallback). */
    interface OnMapReadyCallback {
        void onMapReady(MapDelegate2 map);
    }

    /** Set as the map's ready callback. */
    interface ReadyCallback {
    }

    /** Set as the map's marker callback. */
    interface MarkerCallback {
    }

    /** Builds the info window of a marker (see InfoWindowAdapterStub). */
    interface CameraMoveStartedListener {
    }
}
