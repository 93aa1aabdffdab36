package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.IBinder;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the map renderer of Google Play services, which no machine here has (a device
 * renderer, not rebuilt). It keeps the map's state in process: the camera (an equirectangular
 * projection of 256 px tiles), the markers and the listeners, and draws each visible marker as a
 * dot on a plain surface. It also serves the camera updates and bitmap descriptors of the served
 * Maps API, as Play services does once a map is made.
 */
public class MapRendererStandIn implements IGoogleMapDelegate {

    /** A camera update made by the served CameraUpdateFactory: the camera it leads to. */
    interface Move {
        CameraPosition apply(MapRendererStandIn map);
    }

    public final View view;
    public final List<Marker> markers = new ArrayList<>();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    public boolean trafficEnabled;
    public int mapType = GoogleMap.MAP_TYPE_NORMAL;
    public ResultHolder cameraChangeDelegate;
    public GoogleMap.OnMarkerClickListener markerClickListener;
    public GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
    public GoogleMap.OnMapClickListener mapClickListener;
    public GoogleMap.OnMapLongClickListener mapLongClickListener;
    public GoogleMap.OnCameraMoveListener cameraMoveListener;
    public InfoWindowAdapterStub infoWindowAdapter;
    public MarkerDragListenerStub markerDragListener;
    public ReadyCallbackStub readyCallback;
    public MarkerCallbackStub markerCallback;

    public MapRendererStandIn(Context context) {
        CameraUpdateFactory.zza(new CameraUpdates());
        BitmapDescriptorFactory.zza(new Descriptors());
        this.view = new View(context) {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(Color.rgb(0xE5, 0xE3, 0xDF));
                paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
                for (Marker marker : markers) {
                    if (marker.visible) {
                        canvas.drawCircle(x(marker.position), y(marker.position), 12f, paint);
                    }
                }
            }
        };
    }

    public int width() {
        return view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    public int height() {
        return view.getHeight() > 0 ? view.getHeight() : 1920;
    }

    /** Degrees per pixel at the camera's zoom. */
    public double scale() {
        return 360.0 / (256.0 * Math.pow(2, camera.zoom));
    }

    public float x(LatLng position) {
        return (float) (width() / 2.0 + (position.longitude - camera.target.longitude) / scale());
    }

    public float y(LatLng position) {
        return (float) (height() / 2.0 - (position.latitude - camera.target.latitude) / scale());
    }

    public void setCamera(CameraPosition position) {
        float zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        view.invalidate();
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        if (cameraChangeDelegate != null) {
            cameraChangeDelegate.results.onCameraChange(camera);
        }
    }

    public void apply(IObjectWrapper update) {
        setCamera(((Move) ObjectWrapper.unwrap(update)).apply(this));
    }

    @Override
    public CameraPosition getCameraPosition() {
        return camera;
    }

    @Override
    public float getMaxZoomLevel() {
        return 21f;
    }

    @Override
    public float getMinZoomLevel() {
        return 2f;
    }

    @Override
    public void moveCamera(IObjectWrapper cameraUpdate) {
        apply(cameraUpdate);
    }

    @Override
    public void stopAnimation(IObjectWrapper cameraUpdate) {
        apply(cameraUpdate);
    }

    /** The animation ends at once. */
    @Override
    public void animateCamera(IObjectWrapper cameraUpdate, CancelableCallbackStub callback) {
        apply(cameraUpdate);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void animateCameraWithDuration(IObjectWrapper cameraUpdate, int duration, CancelableCallbackStub callback) {
        animateCamera(cameraUpdate, callback);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    @Override
    public MarkerDelegate addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    @Override
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /** The region the view shows; its projection is the one the markers are drawn with. */
    @Override
    public RemoteSessionService createService() {
        return new RemoteSessionService() {
            @Override
            public VisibleRegion getSession() {
                double halfWidth = width() / 2.0 * scale();
                double halfHeight = height() / 2.0 * scale();
                LatLng target = camera.target;
                LatLng nearLeft = new LatLng(target.latitude - halfHeight, target.longitude - halfWidth);
                LatLng nearRight = new LatLng(target.latitude - halfHeight, target.longitude + halfWidth);
                LatLng farLeft = new LatLng(target.latitude + halfHeight, target.longitude - halfWidth);
                LatLng farRight = new LatLng(target.latitude + halfHeight, target.longitude + halfWidth);
                return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
    }

    @Override
    public UserVisibilityListener getUserVisibilityListener() {
        return null;
    }

    @Override
    public void setMapType(int value) {
        mapType = value;
    }

    @Override
    public void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        mapClickListener = listener;
    }

    @Override
    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    @Override
    public void setOnCameraMoveListener(GoogleMap.OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    @Override
    public void setOnMapLongClickListener(GoogleMap.OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    @Override
    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    @Override
    public void setIdleListener(InfoWindowAdapterStub adapter) {
        infoWindowAdapter = adapter;
    }

    @Override
    public void setCameraChangeDelegate(ResultHolder listener) {
        cameraChangeDelegate = listener;
    }

    @Override
    public void setCameraCancelListener(MarkerDragListenerStub listener) {
        markerDragListener = listener;
    }

    @Override
    public void setReadyCallback(ReadyCallbackStub callback) {
        readyCallback = callback;
    }

    @Override
    public void setMarkerCallback(MarkerCallbackStub callback) {
        markerCallback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /** A marker on the stand-in map. */
    public class Marker implements MarkerDelegate {
        public LatLng position;
        public boolean visible;
        public final MarkerOptions options;

        public Marker(MarkerOptions options) {
            this.options = options;
            this.position = options.getPosition();
            this.visible = options.isVisible();
        }

        @Override
        public void remove() {
            markers.remove(this);
            view.invalidate();
        }

        @Override
        public boolean equalsRemote(MarkerDelegate other) {
            return this == other;
        }

        @Override
        public int hashCodeRemote() {
            return System.identityHashCode(this);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public void setPosition(LatLng position) {
            this.position = position;
            view.invalidate();
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public void setVisible(boolean visible) {
            this.visible = visible;
            view.invalidate();
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** The camera updates of the served CameraUpdateFactory, each a Move on this map. */
    public static class CameraUpdates implements ICameraUpdateFactoryDelegate {

        public static IObjectWrapper wrap(Move move) {
            return ObjectWrapper.wrap(move);
        }

        public static CameraPosition at(CameraPosition from, LatLng target, float zoom) {
            return new CameraPosition(target, zoom, from.tilt, from.bearing);
        }

        @Override
        public IObjectWrapper newCameraPosition(final CameraPosition position) {
            return wrap(map -> position);
        }

        @Override
        public IObjectWrapper newLatLng(final LatLng target) {
            return wrap(map -> at(map.camera, target, map.camera.zoom));
        }

        @Override
        public IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) {
            return newLatLngBoundsWithSize(bounds, -1, -1, padding);
        }

        /** Centres the bounds and takes the largest zoom at which they fit, less the padding. */
        @Override
        public IObjectWrapper newLatLngBoundsWithSize(final LatLngBounds bounds, final int width, final int height, final int padding) {
            return wrap(map -> {
                int w = Math.max(1, (width > 0 ? width : map.width()) - 2 * padding);
                int h = Math.max(1, (height > 0 ? height : map.height()) - 2 * padding);
                double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude);
                double latSpan = Math.max(1e-9, bounds.northeast.latitude - bounds.southwest.latitude);
                double zoom = Math.min(Math.log(360.0 * w / (256.0 * lngSpan)), Math.log(360.0 * h / (256.0 * latSpan))) / Math.log(2);
                return at(map.camera, bounds.getCenter(), (float) zoom);
            });
        }

        @Override
        public IObjectWrapper newLatLngZoom(final LatLng target, final float zoom) {
            return wrap(map -> at(map.camera, target, zoom));
        }

        @Override
        public IObjectWrapper scrollBy(final float x, final float y) {
            return wrap(map -> at(map.camera, new LatLng(map.camera.target.latitude - y * map.scale(),
                    map.camera.target.longitude + x * map.scale()), map.camera.zoom));
        }

        @Override
        public IObjectWrapper zoomBy(final float amount) {
            return wrap(map -> at(map.camera, map.camera.target, map.camera.zoom + amount));
        }

        @Override
        public IObjectWrapper zoomByWithFocus(float amount, int x, int y) {
            return zoomBy(amount);
        }

        @Override
        public IObjectWrapper zoomIn() {
            return zoomBy(1f);
        }

        @Override
        public IObjectWrapper zoomOut() {
            return zoomBy(-1f);
        }

        @Override
        public IObjectWrapper zoomTo(final float zoom) {
            return wrap(map -> at(map.camera, map.camera.target, zoom));
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** The bitmap descriptors of the served BitmapDescriptorFactory: each wraps its source. */
    public static class Descriptors implements com.google.android.gms.internal.maps.zzi {
        @Override
        public IObjectWrapper zzd() {
            return ObjectWrapper.wrap(BitmapDescriptorFactory.HUE_RED);
        }

        @Override
        public IObjectWrapper zze(float hue) {
            return ObjectWrapper.wrap(hue);
        }

        @Override
        public IObjectWrapper zzf(String asset) {
            return ObjectWrapper.wrap(asset);
        }

        @Override
        public IObjectWrapper zzg(Bitmap bitmap) {
            return ObjectWrapper.wrap(bitmap);
        }

        @Override
        public IObjectWrapper zzh(String file) {
            return ObjectWrapper.wrap(file);
        }

        @Override
        public IObjectWrapper zzi(String path) {
            return ObjectWrapper.wrap(path);
        }

        @Override
        public IObjectWrapper zzj(int resourceId) {
            return ObjectWrapper.wrap(resourceId);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
