/*
 * Shows cash machine locations on a map. It builds a Google API client for location services and
 * waits until that client has connected and the child map fragment has delivered its map, in
 * either order, before running one-time setup in MapConnectionListener.tryCompleteSetup. Each
 * DataUpdatedEvent clears the map and its marker and shape managers, adds one marker per address,
 * recomputes currentBounds and makes one camera move. The spinner and CashMachineStore.filterType
 * are kept in step in both directions. Location permission is requested on demand, and a denial
 * without rationale shows a snackbar on the next resume that leads to the app settings.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.map.WrapperMapFragment;
import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.model.CashMachineData;
import de.welnezo.finanzassistent.model.GeoItem;
import de.welnezo.finanzassistent.model.MutableData;
import de.welnezo.finanzassistent.model.Paging;

import javax.annotation.concurrent.Immutable;

/**
 * Map search
 */
public class CashMachineMapFragment extends BaseFragment {

    public static final String TAG = CashMachineMapFragment.class.getSimpleName();

    /**
     * Southwest and northeast corners of the area the camera fits, with zero padding, on a start
     * without saved state.
     */
    public static final LatLngBounds DEFAULT_BOUNDS = new LatLngBounds(
            new LatLng(47.270108, 8.816667),
            new LatLng(54.9, 10.178319));
    /**
     * Box around the latest result's markers, or the visible region when there are none. It is
     * null right after a reset, saved as STORED_BOUNDS and handed back to tryCompleteSetup on
     * restore.
     */
    public LatLngBounds currentBounds = null;

    // Google-API-Client
    public GoogleApiClient googleApiClient;
    /**
     * Created in onRestoreExtraState. Its resolvingError flag goes into the saved state, and
     * onActivityResult clears it.
     */
    public MapConnectionListener connectionListener;

    // Map-API
    public MapDelegate2 map;
    /**
     * Looked up in onRestoreExtraState; onMapPrepared later reads its mapReference to get or wait
     * for the map.
     */
    public BaseMapFragment mapFragment;
    /**
     * Null until onMapReady creates it. Code that locks or unlocks the camera, or sets
     * pendingLock, depends on the map being ready first.
     */
    public CameraChangeFilter cameraListener;
    /**
     * Passed to each animateCamera call in onSearchResult. When the animation finishes or is
     * cancelled it locks the filter again, so later camera changes reach its delegate.
     */
    public final MapDelegate2.CameraMoveCallback cameraCallback = new MapDelegate2.CameraMoveCallback() {
        @Override
        public void onFinish() {
            cameraListener.lockCamera();
        }

        @Override
        public void onCancel() {
            cameraListener.lockCamera();
        }
    };
    /**
     * Empty but not null, so onMapReady installs it through ReadyCallbackStub instead of clearing
     * the remote ready callback.
     */
    public final MapDelegate2.ReadyCallback readyCallback = new MapDelegate2.ReadyCallback() {};
    /**
     * Not null, so onMapReady wraps it in a ListenerAdapter and installs it through
     * MarkerCallbackStub.
     */
    public final MapDelegate2.MarkerCallback locationButtonCallback = new MapDelegate2.MarkerCallback() {};
    public Spinner spinner;

    /**
     * Stays false until the first onItemSelected after setup. That first call only flips it, so
     * restoring the selection does not write back to the store.
     */
    public boolean spinnerInitialized = false;
    /**
     * Set by the permission result handler and consumed in onResume, so the snackbar appears while
     * the fragment is resumed.
     */
    public boolean showPermissionSnackbar = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Base-fragment settings: the drawer is off and the layout and title are chosen by
        // resource id.
        drawerEnabled = false;
        // No option menu items
        setHasOptionsMenu(false);
        // Set layout
        layoutResId = 2131492959;
        setTitleRes(2131820730);
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // On a fresh start the bundle is null, so storedBounds is null and resolvingError is
        // false. tryCompleteSetup then takes its DEFAULT_BOUNDS branch instead of restoring.
        final boolean restored = savedInstanceState != null;
        LatLngBounds storedBounds = restored ? (LatLngBounds) savedInstanceState.getParcelable("STORED_BOUNDS") : null;
        boolean resolvingError = restored && savedInstanceState.getBoolean("STORED_RESOLVING_ERROR");
        // Listener for the client connection and the map
        this.connectionListener = new MapConnectionListener(restored, storedBounds, resolvingError);
        // Build the Google API client
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
        // One listener object serves as both the connection callback and the failure listener, so
        // it is added to both lists.
        builder.addConnectionCallbacks(this.connectionListener);
        builder.addOnConnectionFailedListener(this.connectionListener);
        builder.addApi(LocationServices.API);
        this.googleApiClient = builder.build();

        // The adapter's items come from a string array resource. bringToFront raises the spinner
        // above its siblings in the same parent.
        spinner = (Spinner) findViewInRoot(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( getActivity(),
                2130903043, 2131493303);
        adapter.setDropDownViewResource(2131493301);
        spinner.setAdapter(adapter);
        spinner.bringToFront();

        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(!spinnerInitialized) {
                    // Ignore the selection made while setting up the spinner
                    spinnerInitialized = true;
                }
                else {
                    // Only user picks after setup reach the store, and the keyboard is hidden
                    // afterwards.
                    CashMachineStore.setFilterType(i);
                    App.get(ViewUtils.class).hideKeyboardForActivity(getActivity());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Reset just before setSelection, so the callback fired by restoring the stored filter is
        // the one that gets skipped.
        spinnerInitialized = false;
        spinner.setSelection(CashMachineStore.filterType);
        spinner.bringToFront();

        // Find the map fragment
        this.mapFragment = (WrapperMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
        // The listener gets onMapPrepared from this fragment. That finishes wiring the map and may
        // complete setup.
        this.mapFragment.setMapPreparedCallback(this.connectionListener);
    }


    /**
     * Loads the zoom from preferences into CashMachineStore.savedZoom on first use, using -1 when
     * none is stored. A value below the map's minimum zoom is replaced by max minus 5; for
     * example, a stored -1 with a maximum of 21 gives 16. It needs map to be set.
     */
    public float getSavedZoom() {
        if (CashMachineStore.savedZoom == null) {
            CashMachineStore.savedZoom = CashMachineStore.getPrefs().getFloat("zoomLevel", -1.0F);
        }
        final float savedZoom = CashMachineStore.savedZoom;
        if (savedZoom < ((MapWrapper) map).getMinZoomLevel()) {
            /* Compute reasonable default */
            return ((MapWrapper) map).getMaxZoomLevel() - 5.0F;
        }
        return savedZoom;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the flag keeps a recreated fragment from starting a second resolution while one
        // is still open.
        outState.putBoolean("STORED_RESOLVING_ERROR", this.connectionListener.resolvingError);
        outState.putParcelable("STORED_BOUNDS", this.currentBounds);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Trigger connection through the google api
        this.googleApiClient.connect();
    }

    @Override
    public void onStop() {
        // Ensure the google client is disconnected
        this.googleApiClient.disconnect();

        // The client is disconnected before super, mirroring onStart, which connects after super.
        // So the client is connected only between start and stop.
        super.onStop();
    }

    @Dispatch
    private void onLocationEvent(InitialState event) {
        // Handles InitialState events, whose content is ignored. The camera moves only when
        // permission is granted and a last location exists.
        if (ensureLocationAccess()) {
            moveToCurrentLocation();
        }
    }

    /**
     * Returns true only when fine location is granted and a last location exists. Without
     * permission it starts the request and returns false. With permission but no location it calls
     * CashMachineStore.showLocationSettings and returns false.
     */
    public boolean ensureLocationAccess() {
        if (hasLocationPermission()) {
            Location lastLoc = getLastKnownLocation();
            if (lastLoc == null) {
                CashMachineStore.showLocationSettings(getActivity());
                return false;
            }
            return true;
        }
        this.requestLocationPermission();
        return false;
    }

    public void moveToCurrentLocation() {
        // Repeats the null check, so callers such as the permission result handler can call it
        // without ensureLocationAccess.
        Location lastLoc = getLastKnownLocation();
        if (lastLoc == null ) {
            CashMachineStore.showLocationSettings(getActivity());
            return;
        }
        // Enable camera tracking
        this.cameraListener.lockCamera();
        // Set zoom level to 4/5 of the way from the minimum to the maximum zoom
        final float minZoom = ((MapWrapper) map).getMinZoomLevel();
        // For example, with a minimum of 2 and a maximum of 21 this gives 19 * 0.8 + 2 = 17.2.
        final float moveZoom = (((MapWrapper) map).getMaxZoomLevel() - ((MapWrapper) map).getMinZoomLevel()) * 0.8F + minZoom;
        // Move camera to the set location with the computed zoom level
        ((MapWrapper) map).stopAnimation(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude()), moveZoom));
    }

    public Location getLastKnownLocation() {
        // The fused provider can return null, for example before any fix exists. Each caller
        // either calls showLocationSettings or skips the move.
        Location location = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
        return location;
    }

    // ----------------- Location Permissions
    public boolean hasLocationPermission() {
        // Only fine location is checked. The same result decides setTrafficEnabled in onMapReady
        // and after a grant.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Request the location permission.
     */
    public void requestLocationPermission() {
        // Clear cached permission state
        App.get(SharedPrefsConstants.class).edit().remove("locationPermission").apply();
        // Location permission has not been granted yet, request it.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 150);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[]
            permissions, final int[] grantResults) {
        // Work is deferred with runWhenResumed. Results with anything other than exactly one grant
        // entry are ignored. A grant is acted on only for request 150, the code
        // requestLocationPermission sends. The denial branch does not look at requestCode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handle the result once the fragment can process it
        this.runWhenResumed(new Runnable() {
            @Override
            public void run() {
                // Check if the only required permission has been granted
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        switch (requestCode) {
                            case 150:
                                // setTrafficEnabled is called only once a map exists.
                                // moveToCurrentLocation runs in either case.
                                if (map != null)
                                    ((MapWrapper) map).setTrafficEnabled(hasLocationPermission());
                                moveToCurrentLocation();
                                break;
                        }
                    } else {
                        // Permission not granted
                        if (!shouldShowPermissionRationale()) {
                            // Only the flag is set here; onResume shows the snackbar.
                            showPermissionSnackbar = true;
                        }
                    }
                }
            }
        });
    }

    public boolean shouldShowPermissionRationale() {
        Activity activity = getActivity();
        // A false answer right after a denial is what leads to the settings snackbar.
        return activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void showPermissionDeniedSnackbar() {
        // The duration is 5000 ms. The action opens the app settings, but only if some activity
        // can handle that intent.
        Snackbar snackbar = Snackbar.make( getView(), getString(2131820725), 5000);
        final String actionText = getString(2131821354);
        final View.OnClickListener clickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = ViewUtils.createAppSettingsIntent();
                        if (ViewUtils.canResolveIntent(getActivity(), intent)) {
                            getActivity().startActivity(intent);
                        }
                    }
                };
        // The action view is the action view of the snackbar's first child, a
        // SnackbarContentLayout. It is set up directly as well as through setAction.
        final TextView tv = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty(actionText)) {
            // setAction records on the snackbar that it has an action; the lines below set the view.
            snackbar.setAction(actionText, clickListener);
            tv.setVisibility(View.VISIBLE);
            tv.setText(actionText);
            // Clicks go through SnackbarActionListener, which gets both the snackbar and the
            // settings listener.
            tv.setOnClickListener(new SnackbarActionListener(snackbar, clickListener));
        } else {
            // With empty action text the button is hidden, its click listener removed and the
            // action cleared.
            tv.setVisibility(View.GONE);
            tv.setOnClickListener(null);
            snackbar.setAction(null, null);
        }

        // Change text and background color
        Context context = this.getContext();
        // The action text takes a color resource; the background is white and the message is
        // black, with up to five lines.
        int action_color = context.getColor(2131099726);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(action_color);
        View view = snackbar.getView();
        view.setBackgroundColor(Color.WHITE);
        TextView text = (TextView) view.findViewById(R.id.snackbar_text);
        text.setMaxLines(5);
        text.setTextColor(Color.BLACK);

        snackbar.show();
    }
    // ---------------------------- Search callbacks

    @Dispatch
    public void onSearchResult(CashMachineStore.DataUpdatedEvent event) {
        // Rebuilds the map for a new result in this order: clear the remote map and the managers'
        // collections, add markers, recompute currentBounds, then make one camera move.
        CashMachineData cmd = CashMachineStore.cashMachineData;

        // Reset current bounds since we now will be inserting new data
        this.currentBounds = null;
        // Clear old data from map, cache
        MapWrapper wrapper = (MapWrapper) this.map;
        // The remote map is reached through the wrapper's RemoteResultWrapper. A RemoteException
        // from clear is rethrown unchecked as MapRuntimeException.
        MapDelegateImpl googleMap = ((RemoteResultWrapper) wrapper.delegate).delegate;
        try {
            googleMap.remote.clear();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
        // The wrapper's own registries are emptied too, so each manager starts empty for the new
        // result.
        LookupRegistry markerStore = wrapper.markerManager;
        markerStore.entries.clear();
        markerStore.keys.clear();
        markerStore.fallback.clear();
        wrapper.polygonManager.entries.clear();
        wrapper.polylineManager.entries.clear();
        wrapper.circleManager.values.clear();
        wrapper.groundOverlayManager.entries.clear();
        wrapper.tileOverlayManager.entries.clear();

        // Now add the addressItems with the markers to the map
        addMarkers(cmd);
        // Adjust map bounds
        if (!((MapWrapper) map).getMarkers().isEmpty()) {
            LatLngBounds bounds;
            if (!((MapWrapper) map).getMarkers().isEmpty()) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (AddressWrapper marker : ((MapWrapper) map).getMarkers()) {
                    builder.include(marker.getPosition());
                }
                bounds = builder.build();
            } else {
                bounds = null;
            }
            this.currentBounds = bounds;
        }
        else {
            this.currentBounds = ((ConfigHolder2) ((RemoteResultWrapper) ((MapWrapper) map).delegate).fetchResult()).config.getVisibleRegion().latLngBounds;
        }
        final Paging paging = cmd.paging;
        // The first matching case decides the camera move. An empty result with a requested
        // position goes there at the saved zoom. Exactly one geo item goes there at zoom 10.
        // Otherwise the first address goes at zoom 11. Failing all of those, the camera fits
        // currentBounds.
        if (cmd.getLocalizationList().size() == 0
                && cmd.requestLng != null && cmd.requestLat != null) {
            try {
                // Move to the requested location
                double latitude = Double.parseDouble(cmd.requestLat);
                double longitude = Double.parseDouble(cmd.requestLng);
                LatLng latLng = new LatLng(latitude, longitude);

                // The filter stays unlocked while the camera animates, and cameraCallback locks it
                // again when the animation ends.
                cameraListener.unlockCamera();
                ((MapWrapper) map).animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getSavedZoom()), cameraCallback);
            }
            catch (Exception e) {
                // ignore
            } finally {
                // Clear location data
                cmd.requestLat = null;
                cmd.requestLng = null;
            }
            // Returning here skips the remaining cases. Markers and currentBounds are already set
            // by this point.
            return;
        } else if (cmd.geoItems.size() == 1) {
            GeoItem geo = (cmd.geoItems.get(0));
            // LocY is used as latitude and LocX as longitude.
            LatLng latLng = new LatLng(geo.LocY,
                    geo.LocX);
            float moveZoom = 10.0F;
            cameraListener.unlockCamera();
            ((MapWrapper) map).animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, moveZoom), cameraCallback);
        } else if (cmd.addressItems.size() > 0) {
            AddressItem address = (cmd.addressItems.get(0));
            // The address's YCoord is used as latitude and XCoord as longitude.
            LatLng latLng = new LatLng(address.geo.YCoord,
                    address.geo.XCoord);
            float moveZoom = 11.0F;
            cameraListener.unlockCamera();
            ((MapWrapper) map).animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, moveZoom), cameraCallback);
        } else {
            // The camera is unlocked before the move; moveCamera gets no cameraCallback here.
            cameraListener.unlockCamera();
            ((MapWrapper) map).moveCamera(CameraUpdateFactory.newLatLngBounds(this.currentBounds, (int) getSavedZoom()));
        }
    }

    @Dispatch
    public void onSelectionSynced(CashMachineStore.FilterChangedEvent event) {
        int filterType = CashMachineStore.filterType;
        // Comparing first matters because setSelection fires onItemSelected, which writes the
        // filter back to the store. Skipping equal values keeps a change made from the spinner
        // from selecting it again.
        if (filterType != spinner.getSelectedItemPosition()) {
            spinner.setSelection(filterType);
        }
    }

    public void addMarkers(CashMachineData cmd) {
        // Adds nothing for a null or empty list, and otherwise adds one marker per address. Each
        // marker carries a MutableData holding the address, and its icon depends on the address's
        // main branch.
        if (cmd != null && !cmd.getLocalizationList().isEmpty()) {
            // Build the map markers objects
            for (AddressItem address : cmd.getLocalizationList()) {
                // Container for the address data
                MutableData data = new MutableData(0,address.getCoordinates(), address);
                MapDelegate2 targetMap = this.map;

                // Create the map marker as a builder
                MapMarkerBuilder markerBuilder = new MapMarkerBuilder();
                LatLng position = data.position;
                markerBuilder.options.setPosition(position);

                // Choose resource for the marker depending on the available services
                final AddressItem.branch filter = address.getMainBranch();

                // Each icon is created from its resource on first use and cached in the fields
                // below, so markers of the same branch share one descriptor. CFPO and CGPG share
                // one icon, and any other branch gets defaultIcon.
                BitmapDescriptor icon;
                switch (filter){
                    case CFPO:
                    case CGPG:
                        if (cfpoIcon == null) {
                            cfpoIcon = BitmapDescriptorFactory.fromResource(2131231275);
                        }
                        icon = cfpoIcon;
                        break;
                    case POST:
                        if (postIcon == null) {
                            postIcon = BitmapDescriptorFactory.fromResource(2131231273);
                        }
                        icon = postIcon;
                        break;
                    case CGSH:
                        if (cgshIcon == null) {
                            cgshIcon = BitmapDescriptorFactory.fromResource(2131231277);
                        }
                        icon = cgshIcon;
                        break;
                    case GACG:
                        if (gacgIcon == null) {
                            gacgIcon = BitmapDescriptorFactory.fromResource(2131231271);
                        }
                        icon = gacgIcon;
                        break;
                    case EHSB:
                        if (ehsbIcon == null) {
                            ehsbIcon = BitmapDescriptorFactory.fromResource(2131231269);
                        }
                        icon = ehsbIcon;
                        break;
                    default:
                        if (defaultIcon == null) {
                            defaultIcon = BitmapDescriptorFactory.fromResource(2131231267);
                        }
                        icon = defaultIcon;
                        break;
                }

                markerBuilder.options.icon = icon;
                markerBuilder.payload = data;

                // Add marker to the map, hidden until its data is attached
                LookupRegistry markerStore = ((MapWrapper) targetMap).markerManager;
                MarkerConfig options = markerBuilder.options;
                // The builder's original visibility is kept here and written back at the end,
                // because the options object is changed in place while the marker is created.
                boolean visible = options.visible;
                options.visible = false;
                // The factory's delegate creates the marker, and entries maps that marker to its
                // MapMarker item.
                MarkerWrapper2 marker = new MarkerWrapper2(((RemoteResultWrapper) markerStore.factory).delegate, options, markerStore);
                MapMarker item = new MapMarker(marker, markerStore);
                markerStore.entries.put(marker, item);
                if (item.index != 0) {
                    item.index = 0;
                    item.registry.fallback.showMarker(item);
                }
                // The payload is attached before the visibility is restored.
                item.tag = markerBuilder.payload;
                markerStore.fallback.hideMarker(item);
                if (item.visible != visible) {
                    item.visible = visible;
                    item.registry.fallback.setMarkerSelected(item, visible);
                }
                // Leaves the builder's options as they were before they were hidden.
                markerBuilder.options.visible = visible;
            }
        }
    }

    /**
     * Lazy icon cache for addMarkers, one field per icon, each null until the first marker that
     * uses it. It lives as long as the fragment instance.
     */
    public BitmapDescriptor postIcon;
    public BitmapDescriptor cgshIcon;
    public BitmapDescriptor cfpoIcon;
    public BitmapDescriptor gacgIcon;
    public BitmapDescriptor defaultIcon;
    public BitmapDescriptor ehsbIcon;

    /**
     * Event type that onLocationEvent receives. The constructor argument is not stored, so the
     * event carries no data.
     */
    @Immutable
    public static class InitialState {
        public InitialState(boolean didAutoStart) {
            /* just a placeholder for passing the information */
        }
    }


    /**
     * Gate in front of another camera callback. Changes pass through only while cameraLocked is
     * set, and targets near 0/0 are dropped. pendingLock makes the next real change lock the
     * filter without forwarding that change, so changes after it are forwarded.
     */
    public static class CameraChangeFilter implements MapDelegate2.CameraChangeCallback {

        public final MapDelegate2.CameraChangeCallback delegate;
        public boolean cameraLocked = false;
        public boolean pendingLock = false;


        public CameraChangeFilter(MapDelegate2.CameraChangeCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCameraChange(CameraPosition position) {
            LatLng latLng = position.target;
            // Ignore positions around 0/0
            final double EPS = 2.0;
            // With EPS of 2.0, a target of (1.5, -0.3) is dropped and (48.1, 11.6) passes.
            boolean isNullPosition = (latLng.latitude >= -EPS) && (latLng.latitude <= EPS) && (latLng.longitude >= -EPS) && (latLng.longitude <= EPS);

            if (isNullPosition) {
                return;
            }
            // pendingLock is cleared after every target that passes the 0/0 check, so it lasts for
            // only one real change.
            if (cameraLocked) {
                delegate.onCameraChange(position);

            } else if(pendingLock) {
                lockCamera();
            }
            pendingLock = false;
        }

        public void unlockCamera() {
            this.cameraLocked = false;
        }

        public void lockCamera() {
            this.cameraLocked = true;
        }
    }


    /** Listener for the Google API client connection and the map setup */
    public class MapConnectionListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    MapPreparedCallback {

        /**
         * Whether onRestoreExtraState had a saved bundle. It picks the restore or the fresh branch
         * in tryCompleteSetup.
         */
        public final boolean restored;
        public final LatLngBounds storedBounds;

        /**
         * connected and mapReady are set by onConnected and onMapReady, in either order, and
         * setupDone lets tryCompleteSetup run its body only once.
         */
        public boolean setupDone;
        public boolean connected;
        public boolean mapReady;

        /**
         * A flag indicating that a PendingIntent is in progress and prevents us
         * from starting further intents.
         */
        public boolean resolvingError = false;

        public MapConnectionListener(boolean restored, LatLngBounds storedCurrentBounds, boolean resolvingError) {
            this.restored = restored;
            this.storedBounds = storedCurrentBounds;
            this.resolvingError = resolvingError;
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // There are three outcomes. Nothing happens while resolvingError is set. If the result
            // has a resolution, its intent is started with request 1604. Otherwise an error dialog
            // is shown with request 1605. onActivityResult clears the flag for both codes.
            if (resolvingError) {
                // Already attempting to resolve an error.
                return;
            } else if (result.hasResolution()) {
                try {
                    // The flag is set before the intent starts, so a second failure during
                    // resolution returns at once.
                    resolvingError = true;
                    ComponentActivity activity = MapConnectionListener.this.getOuterFragment().getActivity();
                    if (result.hasResolution()) {
                        activity.startIntentSenderForResult(result.getResolution().getIntentSender(), 1604, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent. Try again.
                    googleApiClient.connect();
                }
            } else {

                // No resolution available, show an error dialog
                ErrorDialogFragment errorDialog = new ErrorDialogFragment();

                Bundle args = new Bundle();
                args.putInt("EXTRA_ERROR_CODE", result.getErrorCode());
                args.putInt("EXTRA_REQUEST_CODE", 1605);
                errorDialog.setArguments(args);
                errorDialog.show(CashMachineMapFragment.this.getChildFragmentManager(), "PlayServicesErrorDialog");

                // The flag is set after the dialog, so further failures are ignored until
                // onActivityResult handles 1604 or 1605.
                resolvingError = true;
            }

        }

        @Override
        public void onMapPrepared(MapDelegateImpl tc) {
            // The callback runs at once if mapReference already holds a map. Otherwise it is
            // wrapped in a PendingMapCallback and queued on the reference's host.
            BaseMapFragment fragment = CashMachineMapFragment.this.mapFragment;
            MapDelegate2.OnMapReadyCallback callback = new MapDelegate2.OnMapReadyCallback() {
                @Override
                public void onMapReady(MapDelegate2 newMap) {
                    // Update State
                    mapReady = true;
                    // get outer fragment
                    CashMachineMapFragment f = getOuterFragment();
                    f.map = newMap;
                    // The filter wraps a CameraChangeListener for this fragment and starts
                    // unlocked. It must exist before tryCompleteSetup, which sets pendingLock on
                    // it.
                    f.cameraListener = new CameraChangeFilter(new CameraChangeListener(f));
                    // Ensure camera is unlocked
                    f.cameraListener.unlockCamera();
                    ((MapWrapper) f.map).setTrafficEnabled(f.hasLocationPermission());


                    // Set listeners
                    MapDelegate2.ReadyCallback ready = f.readyCallback;
                    // The remote ready callback is set through ReadyCallbackStub, or cleared for a
                    // null readyCallback. A RemoteException becomes MapRuntimeException.
                    MapDelegateImpl readyImpl = ((RemoteResultWrapper) ((MapWrapper) f.map).delegate).delegate;
                    try {
                        if (ready == null) {
                            readyImpl.remote.setReadyCallback(null);
                        } else {
                            readyImpl.remote.setReadyCallback(new ReadyCallbackStub(ready));
                        }
                    } catch (RemoteException e) {
                        throw new MapRuntimeException(e);
                    }
                    ((MapWrapper) f.map).moveStartedListener = new AddressInfoWindowAdapter(f.getActivity());

                    // Set additional listeners
                    MapWrapper wrapper = (MapWrapper) f.map;
                    MapWrapper.ListenerAdapter buttonAdapter;
                    if (f.locationButtonCallback != null) {
                        buttonAdapter = wrapper.new ListenerAdapter(f.locationButtonCallback);
                    } else {
                        buttonAdapter = null;
                    }
                    // The remote marker callback is set the same way, cleared when no adapter was
                    // built.
                    MapDelegateImpl buttonImpl = ((RemoteResultWrapper) wrapper.delegate).delegate;
                    try {
                        if (buttonAdapter == null) {
                            buttonImpl.remote.setMarkerCallback(null);
                        } else {
                            buttonImpl.remote.setMarkerCallback(new MarkerCallbackStub(buttonAdapter));
                        }
                    } catch (RemoteException e) {
                        throw new MapRuntimeException(e);
                    }

                    // Two Settings2 objects are applied in turn with setClusterOptions. Both use a
                    // BranchIconRenderer with relative set; the second also sets rotation to 96.
                    Settings2 clusterParams = new Settings2();
                    clusterParams.target = new BranchIconRenderer(f.getResources());
                    clusterParams.relative = true;
                    ((MapWrapper) f.map).setClusterOptions(clusterParams);
                    ((MapWrapper) f.map).changeListener = f.cameraListener;
                    Settings2 paddedParams = new Settings2();
                    paddedParams.relative = true;
                    paddedParams.target = new BranchIconRenderer(f.getResources());
                    paddedParams.rotation = 96;
                    ((MapWrapper) f.map).setClusterOptions(paddedParams);
                    // Called last, once cameraListener exists, because setup may move the camera
                    // and sets pendingLock.
                    tryCompleteSetup();
                }
            };
            // Deliver the map now if it is available, else once it is
            MapReference mapReference = fragment.mapReference;
            MapDelegate2 readyMap = mapReference.map;
            if (readyMap != null) {
                callback.onMapReady(readyMap);
            } else {
                MapReference.Host host = mapReference.host;
                PendingMapCallback pending = new PendingMapCallback(mapReference, callback);
                ((MapHost) host).enqueue(pending);
            }
        }

        /**
         * Check if setup is complete and call required callbacks
         */
        public final void tryCompleteSetup() {
            // Whichever of onConnected and onMapReady comes second runs the body. setupDone stops
            // a repeat, for example after a reconnect.
            if (connected && mapReady) {
                if (setupDone) {
                    return;
                }
                // restore bounds
                if(this.restored) {
                    // Restore path: bounds come from the saved state and markers from the store's
                    // current data, with no camera move here. pendingLock then locks the filter on
                    // the next real change.
                    CashMachineMapFragment.this.currentBounds = this.storedBounds;
                    CashMachineMapFragment.this.addMarkers(CashMachineStore.cashMachineData);

                    CashMachineMapFragment.this.cameraListener.unlockCamera();
                    // Lock the camera after the next camera change
                    CashMachineMapFragment.this.cameraListener.pendingLock = true;
                } else {
                    // Fresh path: fit DEFAULT_BOUNDS, then start in one of three ways. Auto search
                    // moves to the user's position or asks for permission. Search type 0 writes
                    // the stored location name back through setLocationName. Any other type moves
                    // to the stored coordinates at the saved zoom.
                    cameraListener.unlockCamera();
                    // Lock the camera after the next camera change
                    cameraListener.pendingLock = true;
                    // Move camera to the default view
                    ((MapWrapper) CashMachineMapFragment.this.map).stopAnimation(CameraUpdateFactory.newLatLngBounds(DEFAULT_BOUNDS, 0));

                    if (CashMachineStore.isAutoSearch() ) {
                        if (CashMachineMapFragment.this.hasLocationPermission()) {
                            // Without a last location the camera stays on DEFAULT_BOUNDS and no
                            // settings screen is opened.
                            if(CashMachineMapFragment.this.getLastKnownLocation() != null) {
                                // Move camera to user location after setting up a default view
                                CashMachineMapFragment.this.moveToCurrentLocation();
                            }
                        } else {
                            CashMachineMapFragment.this.requestLocationPermission();
                        }
                    } else if(CashMachineStore.getSearchType() == 0) {
                        CashMachineStore.setLocationName(CashMachineStore.getLocationName());
                    } else {
                        LatLng location = null;
                        String latStr  = CashMachineStore.getLatitude();
                        String lngStr  = CashMachineStore.getLongitude();
                        // Both strings must be non-empty. A NumberFormatException from
                        // Double.valueOf is not caught here.
                        if(!TextUtils.isEmpty(latStr ) && !TextUtils.isEmpty(lngStr)) {
                            location = new LatLng(Double.valueOf(latStr), Double.valueOf(lngStr));
                        }
                        // Move to last search location
                        if (location != null) {
                            ((MapWrapper) CashMachineMapFragment.this.map).stopAnimation(CameraUpdateFactory.newLatLngZoom(location, CashMachineMapFragment.this.getSavedZoom()));
                            CashMachineStore.setLocation(location);
                        }
                    }

                }
                // Set on both paths once the camera work is done.
                setupDone = true;
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            // The connection half of the setup condition. onConnectionSuspended leaves connected
            // unchanged.
            this.connected = true;
            tryCompleteSetup();
        }

        final CashMachineMapFragment getOuterFragment() {
            return CashMachineMapFragment.this;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1603 opens the app settings, if resolvable, for the matching result code. 1604 (the
        // resolution) ends like 1605.
        switch (requestCode) {
            case 1603:
                if (resultCode == 2131296259) {
                    Intent intent = ViewUtils.createAppSettingsIntent();
                    if (ViewUtils.canResolveIntent(getActivity(), intent)) {
                        getActivity().startActivity(intent);
                    }
                }
                break;
            case 1604:
            case 1605:
                // The error resolution has finished
                connectionListener.resolvingError = false;
                // The client reconnects only after a successful resolution. Any other result
                // clears the flag and leaves the client as it is.
                if (resultCode == Activity.RESULT_OK) {
                    // Make sure the app is not already connected or attempting to connect
                    if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                        googleApiClient.connect();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after showing, so each qualifying denial shows one snackbar on the
        // next resume.
        if (showPermissionSnackbar) {
            showPermissionDeniedSnackbar();
            showPermissionSnackbar = false;
        }
    }
}
