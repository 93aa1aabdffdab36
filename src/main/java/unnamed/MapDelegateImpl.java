package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map behind its remote map delegate, with the listener types that MapWrapper hands to it.
 */
public class MapDelegateImpl implements MarkerMap {
    public final IGoogleMapDelegate remote;

    public MapDelegateImpl(IGoogleMapDelegate remote) {
        this.remote = remote;
    }

    /** Puts a marker with these options on the map. */
    @Override
    public MarkerWrapper addMarker(MarkerConfig config) {
        MarkerOptions options = new MarkerOptions().position(config.position).title(config.title)
                .snippet(config.snippet).icon(config.icon).anchor(config.anchorU, config.anchorV)
                .infoWindowAnchor(config.infoAnchorU, config.infoAnchorV).rotation(config.rotation)
                .zIndex(config.zIndex).draggable(config.draggable).flat(config.flat).visible(config.visible);
        try {
            return new MarkerWrapper(remote.addMarker(options));
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    /** Told when the map is idle. */
    public interface IdleListener {
    }

    /** Told each camera position the map settles on. */
    public interface CameraChangeDelegate {
        void onCameraChange(CameraPosition position);
    }

    /** Told of marker drags (see MarkerDragListenerStub). */
    public interface CameraCancelDelegate {
    }

    /** Told of marker events. */
    public interface MarkerDelegate {
    }

    /** Hands the end of a camera animation on to its callback. */
    public static final class CancelableCallbackWrapper extends CancelableCallbackStub {
        public final MapDelegate2.CameraMoveCallback callback;

        public CancelableCallbackWrapper(MapDelegate2.CameraMoveCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFinish() {
            callback.onFinish();
        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }
    }
}
