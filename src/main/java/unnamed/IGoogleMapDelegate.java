/*
 * Binder interface, as it extends IInterface, for driving a map: camera moves and animations, zoom
 * limits, map type, traffic, markers and the click, camera and lifecycle callbacks. Every method
 * declares RemoteException because calls may cross into another process.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

public interface IGoogleMapDelegate extends IInterface {
    void setOnMapClickListener(GoogleMap.OnMapClickListener listener) throws RemoteException;

    CameraPosition getCameraPosition() throws RemoteException;

    /**
     * Camera updates travel wrapped in IObjectWrapper; the callback stub is passed along with the
     * update and the duration.
     */
    void animateCameraWithDuration(IObjectWrapper cameraUpdate, int duration, CancelableCallbackStub callback) throws RemoteException;

    void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    UserVisibilityListener getUserVisibilityListener() throws RemoteException;

    /**
     * Zoom limits are read from the remote side as floats, with one call for the maximum and one
     * for the minimum.
     */
    float getMaxZoomLevel() throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) throws RemoteException;

    /**
     * Returns a MarkerDelegate handle for the new marker rather than the options passed in.
     */
    MarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

    void setOnCameraMoveListener(GoogleMap.OnCameraMoveListener listener) throws RemoteException;

    void clear() throws RemoteException;

    void setOnMapLongClickListener(GoogleMap.OnMapLongClickListener listener) throws RemoteException;

    RemoteSessionService createService() throws RemoteException;

    void stopAnimation(IObjectWrapper cameraUpdate) throws RemoteException;

    /**
     * The map type is passed as a plain int code.
     */
    void setMapType(int value) throws RemoteException;

    void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) throws RemoteException;

    void animateCamera(IObjectWrapper cameraUpdate, CancelableCallbackStub callback) throws RemoteException;

    float getMinZoomLevel() throws RemoteException;

    void setIdleListener(InfoWindowAdapterStub adapter) throws RemoteException;

    void setCameraChangeDelegate(ResultHolder listener) throws RemoteException;

    void setCameraCancelListener(MarkerDragListenerStub listener) throws RemoteException;

    void setReadyCallback(ReadyCallbackStub callback) throws RemoteException;

    void setMarkerCallback(MarkerCallbackStub callback) throws RemoteException;
}
