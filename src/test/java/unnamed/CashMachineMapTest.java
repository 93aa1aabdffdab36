package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.features.map.CashMachineActivity;
import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.start.Start;

/** The cash machine map: a search from the side menu's screen puts one marker per place on its map and frames them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class CashMachineMapTest {

    /** The filter lives as long as the app's process, which each test starts afresh. */
    @Before
    public void allPlaces() {
        new PlaceSearchTest().allPlaces();
    }

    @Test
    public void searchResultPlacesMarkersAndFramesThem() throws Exception {
        // The map tab of the screen opened from the side menu, after a search by name.
        AddressListFragment2 list = PlaceSearchTest.search("Berlin");
        CashMachineMapFragment fragment = ((LocationSearchFragment) list.getParentFragment()).pagerAdapter.firstFragment;
        MapWrapper map = (MapWrapper) fragment.map;
        MapRendererStandIn renderer = (MapRendererStandIn) ((RemoteResultWrapper) map.delegate).delegate.remote;

        List<AddressItem> places = CashMachineStore.cashMachineData.addressItems;
        assertEquals(places.size(), map.getMarkers().size());
        for (AddressItem place : places) {
            assertTrue(fragment.currentBounds.contains(new LatLng(place.geo.YCoord, place.geo.XCoord)));
        }
        // The camera flies to the first place at zoom 11.
        assertEquals(new LatLng(places.get(0).geo.YCoord, places.get(0).geo.XCoord), renderer.camera.target);
        assertEquals(11f, renderer.camera.zoom, 0f);
    }

    /** Camera changes near 0/0 are dropped; a pending lock takes the first change, later ones are forwarded. */
    @Test
    public void cameraFilterDropsNullPositionsAndLocksOnce() {
        List<CameraPosition> forwarded = new ArrayList<>();
        CashMachineMapFragment.CameraChangeFilter filter = new CashMachineMapFragment.CameraChangeFilter(forwarded::add);
        CameraPosition berlin = CameraPosition.fromLatLngZoom(new LatLng(52.52, 13.40), 12f);
        filter.pendingLock = true;
        filter.onCameraChange(CameraPosition.fromLatLngZoom(new LatLng(1.5, -1.9), 12f));
        assertTrue(filter.pendingLock);
        filter.onCameraChange(berlin);
        assertTrue(filter.cameraLocked);
        assertTrue(forwarded.isEmpty());
        filter.onCameraChange(berlin);
        assertEquals(1, forwarded.size());
    }

    /** Opened without Play services (as on this host), the map shows Play services' own dialog for the failure. */
    @Test
    public void mapWithoutPlayServicesShowsTheirDialog() throws Exception {
        Start start = StandInHome.menu(StandInHome.welcomed(), R.string.side_menu_cash_machines);
        start.until(() -> start.screenTexts().toString().contains("Google Play-Dienste"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains("sind Google Play-Dienste erforderlich"));
    }

    /** Once the user has completed the resolution of a connection failure, the map handles the next failure again. */
    @Test
    public void completedResolutionLetsTheMapResolveTheNextFailure() throws Exception {
        Start start = StandInHome.menu(StandInHome.welcomed(), R.string.side_menu_cash_machines);
        start.until(() -> start.screenTexts().toString().contains("Google Play-Dienste"), 30000);
        CashMachineActivity activity = (CashMachineActivity) start.top();
        CashMachineMapFragment fragment = ((LocationSearchFragment) ((MasterDetailFragment) activity.currentFragment).masterFragment).pagerAdapter.firstFragment;
        // Play services' dialog for the first failure comes back
        activity.onActivityResult(1605, Activity.RESULT_CANCELED, null);

        PendingIntent first = PendingIntent.getActivity(activity, 1, new Intent("first"), PendingIntent.FLAG_IMMUTABLE);
        fragment.connectionListener.onConnectionFailed(new ConnectionResult(ConnectionResult.RESOLUTION_REQUIRED, first));
        ShadowActivity.IntentSenderRequest resolution = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(1604, resolution.requestCode);
        activity.onActivityResult(1604, Activity.RESULT_OK, null);
        assertTrue(fragment.googleApiClient.isConnecting());

        PendingIntent second = PendingIntent.getActivity(activity, 2, new Intent("second"), PendingIntent.FLAG_IMMUTABLE);
        fragment.connectionListener.onConnectionFailed(new ConnectionResult(ConnectionResult.RESOLUTION_REQUIRED, second));
        assertNotSame(resolution, shadowOf(activity).getLastIntentSenderRequest());
    }
}
