package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.features.map.CashMachineActivity;
import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.model.CashMachineData;
import de.welnezo.finanzassistent.model.Geo;

/** The cash machine map: a search result puts one marker per place on the map and frames them. */
@RunWith(RobolectricTestRunner.class)
public class CashMachineMapTest {

    static AddressItem place(double lat, double lng, AddressItem.branch branch) {
        AddressItem item = new AddressItem();
        item.geo = new Geo();
        item.geo.YCoord = lat;
        item.geo.XCoord = lng;
        item.branchCodeList = new HashMap<>();
        item.branchCodeList.put(branch, branch.name());
        return item;
    }

    @Test
    public void searchResultPlacesMarkersAndFramesThem() {
        Intent intent = SingleFragmentHostActivity.createIntentForActivity(RuntimeEnvironment.getApplication(),
                CashMachineMapFragment.class, null, CashMachineActivity.class);
        CashMachineActivity activity = Robolectric.buildActivity(CashMachineActivity.class, intent).setup().get();
        CashMachineMapFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CashMachineMapFragment) {
                fragment = (CashMachineMapFragment) f;
            }
        }
        // The map fragment of the layout has handed its map to the screen.
        MapWrapper map = (MapWrapper) fragment.map;
        MapRendererStandIn renderer = (MapRendererStandIn) ((RemoteResultWrapper) map.delegate).delegate.remote;

        CashMachineData data = new CashMachineData();
        data.addressItems.add(place(52.52, 13.40, AddressItem.branch.POST));
        data.addressItems.add(place(48.14, 11.58, AddressItem.branch.CGSH));
        CashMachineStore.cashMachineData = data;
        EventBus bus = App.getBus();
        bus.post(new CashMachineStore.DataUpdatedEvent());
        shadowOf(bus.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, map.getMarkers().size());
        assertTrue(fragment.currentBounds.contains(new LatLng(52.52, 13.40)));
        assertTrue(fragment.currentBounds.contains(new LatLng(48.14, 11.58)));
        // The camera flies to the first place at zoom 11.
        assertEquals(new LatLng(52.52, 13.40), renderer.camera.target);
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
}
