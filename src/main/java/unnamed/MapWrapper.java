/*
 * Wraps a MapHolder whose remote map receives camera commands, zoom queries and traffic settings.
 * Each RemoteException is turned into a MapRuntimeException. The constructor creates per-type
 * object stores on the same holder and registers idle, camera-change and camera-cancel listeners
 * with the remote map. Marker handling runs through markerManager: setClusterOptions replaces its
 * fallback strategy when the options change, and every camera change reaches that fallback before
 * the optional changeListener. Equality, hash and text all come from the holder alone.
 */
package unnamed;

import com.google.android.gms.maps.CameraUpdate;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

public class MapWrapper implements MapDelegate2 {


    /**
     * Holds the markers in entries, the current options in primary and, in fallback, the strategy
     * that camera changes are forwarded to.
     */
    public LookupRegistry markerManager;
    public ValueStore polylineManager;
    public ValueStore polygonManager;
    public ParameterStore circleManager;
    public ValueStore groundOverlayManager;
    public ValueStore tileOverlayManager;
    public MapHolder delegate;
    public MapDelegate2.CameraMoveStartedListener moveStartedListener;
    /**
     * May be null, in which case camera changes reach only the marker strategy.
     */
    public MapDelegate2.CameraChangeCallback changeListener;
    public Context context;

    public MapWrapper(final MapHolder delegate,
               final Context context) {
        this.delegate = delegate;
        this.context = context;
        markerManager = new LookupRegistry(delegate);
        polylineManager = new ValueStore(this.delegate);
        polygonManager = new ValueStore(this.delegate);
        circleManager = new ParameterStore(this.delegate);
        groundOverlayManager = new ValueStore(this.delegate);
        tileOverlayManager = new ValueStore(this.delegate);
        // Every remote call in this class casts delegate to RemoteResultWrapper, so a MapHolder of
        // any other type fails with ClassCastException, here already during construction.
        try {
            ((RemoteResultWrapper) this.delegate).delegate.remote.setIdleListener(new unnamed.ListenerAdapter(new ReadyListener()));
            ((RemoteResultWrapper) this.delegate).delegate.remote.setCameraChangeDelegate(new ResultHolder(new CameraChangeListener()));
            ((RemoteResultWrapper) this.delegate).delegate.remote.setCameraCancelListener(new ListenerRegistration(new CameraCancelListener()));
        } catch (final RemoteException ex) {
            // A remote failure while registering listeners aborts construction with the unchecked
            // MapRuntimeException.
            throw new MapRuntimeException(ex);
        }
    }

    public void moveCamera(final CameraUpdate update) {
        try {
            ((RemoteResultWrapper) delegate).delegate.remote.moveCamera(update.zza());
        } catch (final RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    /**
     * A null callback is passed on as null; any other callback is wrapped in
     * CancelableCallbackWrapper before it reaches the remote map.
     */
    public void animateCamera(final CameraUpdate update, final MapDelegate2.CameraMoveCallback callback) {
        try {
            ((RemoteResultWrapper) delegate).delegate.remote.animateCamera(update.zza(), (callback == null) ? null
                    : new MapDelegateImpl.CancelableCallbackWrapper(callback));
        } catch (final RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    public void stopAnimation(final CameraUpdate update) {
        try {
            ((RemoteResultWrapper) delegate).delegate.remote.stopAnimation(update.zza());
        } catch (final RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    /**
     * Returns the current position and zoom level of the camera view.
     *
     * @return the current {@link CameraPosition}.
     */
    public CameraPosition getCameraPosition() {
        try {
            return ((RemoteResultWrapper) delegate).delegate.remote.getCameraPosition();
        } catch (final RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    /**
     * Returns a list of markers on the map.
     *
     * @return a list of {@link AddressWrapper}.
     */
    public List<AddressWrapper> getMarkers() {
        // Returns a new list copied from the marker map's values, so changes to the list do not
        // alter markerManager.
        return new ArrayList<>(markerManager.entries.values());
    }

    /**
     * Returns the maximum zoom level supported by the map.
     *
     * @return the maximum zoom level supported by the map.
     */
    public float getMaxZoomLevel() {
        try {
            return ((RemoteResultWrapper) delegate).delegate.remote.getMaxZoomLevel();
        } catch (final RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    /**
     * Returns the minimum zoom level supported by the map.
     *
     * @return the minimum zoom level supported by the map.
     */
    public float getMinZoomLevel() {
        try {
            return ((RemoteResultWrapper) delegate).delegate.remote.getMinZoomLevel();
        } catch (final RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    public void setClusterOptions(final Settings2 options) {
        // Relative options without a target get a CountBadgeFactory built from the context's
        // resources. This writes into the caller's options object and happens before the
        // comparison below.
        if (options.relative && options.target == null) {
            options.target = new CountBadgeFactory(context.getResources());
        }
        // Rebuild the marker renderer only when the options changed
        if (!markerManager.primary.equals(options)) {
            markerManager.primary = options;
            // The old strategy is cleared before it is replaced, and the new one starts from a
            // snapshot of the current markers.
            markerManager.fallback.clear();
            ArrayList list = new ArrayList<>(markerManager.entries.values());
            // relative is checked first: relative selects ClusterRenderer, otherwise closed
            // selects MarkerVisibilityManager, otherwise MapMarkerListener. For example,
            // relative=false with closed=true gives MarkerVisibilityManager.
            if (options.relative) {
                markerManager.fallback = new ClusterRenderer(options, markerManager.factory, list, new ClusterAlgorithm());
            } else if (options.closed) {
                markerManager.fallback = new MarkerVisibilityManager(markerManager.factory, list);
            } else {
                markerManager.fallback = new MapMarkerListener(list);
            }
        }
    }

    public void setTrafficEnabled(final boolean enabled) {
        try {
            ((RemoteResultWrapper) delegate).delegate.remote.setTrafficEnabled(enabled);
        } catch (final RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    /**
     * Receives idle notifications of the map.
     */
    public class ReadyListener implements MapDelegateImpl.IdleListener {
        /**
         * Keeps a reference to the enclosing wrapper; the constructor wraps this listener and
         * registers it as the remote map's idle listener.
         */
        public final MapWrapper mapWrapper = MapWrapper.this;
    }


    public class CameraChangeListener implements MapDelegateImpl.CameraChangeDelegate {

        @Override
        public void onCameraChange(final CameraPosition position) {
            // The marker strategy's moveCamera runs first, so changeListener is called only after
            // the strategy has handled the same position.
            markerManager.fallback.moveCamera(position);
            if (changeListener != null) {
                changeListener.onCameraChange(position);
            }
        }
    }

    public class CameraCancelListener implements MapDelegateImpl.CameraCancelDelegate {
        public final MapWrapper mapWrapper = MapWrapper.this;
    }

    /**
     * Utility class for receiving marker callback information.
     */
    public class ListenerAdapter implements MapDelegateImpl.MarkerDelegate {
        public final MapDelegate2.MarkerCallback listener;

        public ListenerAdapter(final MapDelegate2.MarkerCallback listener) {
            this.listener = listener;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof MapWrapper)) return false;

        final MapWrapper that = (MapWrapper) o;
        return delegate.equals(that.delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
