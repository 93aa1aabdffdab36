package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.features.map.CashMachineActivity;
import de.welnezo.finanzassistent.start.Start;

/**
 * Cash machines and branches: the screen opened from the home screen's side menu searches a
 * place by name at the stand-in address service (places.url of the settings) and lists its
 * branches nearest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class PlaceSearchTest {

    /** The branch filter as the app starts with it (all places). */
    static final String ALL_PLACES = CashMachineStore.filterCodes;

    /** The filter and the place searched last live as long as the app's process, which each test starts afresh. */
    @Before
    public void allPlaces() {
        CashMachineStore.filterType = 0;
        CashMachineStore.filterCodes = ALL_PLACES;
        CashMachineStore.pay = null;
        CashMachineStore.locationName = CashMachineStore.latitude = CashMachineStore.longitude = null;
        CashMachineStore.searchType = null;
    }

    /** The screen opened from the home screen's side menu, its Play services notice closed, after a search by name has listed at least three places. */
    static AddressListFragment2 search(String name) throws Exception {
        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_cash_machines);
        // the notice comes once the map's Play services connection has failed, which may take a while or not happen here
        start.until(() -> start.screenTexts().contains("OK  #button1"), 10000);
        if (start.screenTexts().contains("OK  #button1")) {
            start.run("tap:OK");
        }
        CashMachineActivity activity = (CashMachineActivity) start.top();
        LocationSearchFragment search = (LocationSearchFragment) ((MasterDetailFragment) activity.currentFragment).masterFragment;
        assertNotNull(search.searchView);

        search.searchView.setQuery(name, true);
        AddressListFragment2 list = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (list == null || list.adapter.getCount() < 3)) {
            Thread.sleep(50);
            shadowOf(App.getBus().handler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : search.getChildFragmentManager().getFragments()) {
                if (f instanceof AddressListFragment2) {
                    list = (AddressListFragment2) f;
                }
            }
        }
        assertNotNull(list);
        return list;
    }

    @Test
    public void placeSearchListsBranchesNearestFirst() throws Exception {
        ListView rows = search("Berlin").listView;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextView address = rows.getAdapter().getView(i, null, rows).findViewById(R.id.txt_description);
            names.add(address.getText().toString());
        }
        assertEquals("[Friedrichstrasse 90, Berlin, Alexanderplatz 1, Berlin, Carl-Schurz-Strasse 3, Berlin]", names.toString());
    }

    /** Tapping a listed branch shows its address and opening hours, and its route from the device's position. */
    @Test
    public void branchShowsItsAddressAndOpeningHours() throws Exception {
        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_cash_machines);
        start.run("tap:OK; menu:menu_search; type:search_src_text=Berlin; ime:search_src_text; tap:Liste; tap:Friedrichstrasse 90, Berlin");
        MasterDetailFragment screens = (MasterDetailFragment) ((CashMachineActivity) start.top()).currentFragment;
        // the app's bus hands the tapped row on on its own thread
        start.until(() -> screens.<BranchDetailsFragment>currentScreen() != null, 30000);
        BranchDetailsFragment branch = screens.currentScreen();
        assertEquals("Friedrichstrasse 90", branch.streetView.getText().toString());
        assertEquals("10117 Berlin", branch.zipCityView.getText().toString());
        assertEquals("09:00-18:00", branch.mondayText.getText().toString());
        assertEquals("10:00-13:00", branch.saturdayText.getText().toString());

        // Its route button opens a route from the last known position to the branch in a maps app.
        start.run("location:52.5,13.25; click:map_button");
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=52.5,13.25&destination=52.5163,13.3889",
                start.leftFor.get(start.leftFor.size() - 1).getDataString());
    }

    /** The branch filter searches again for post offices only. */
    @Test
    public void branchFilterListsOnlyPostOffices() throws Exception {
        AddressListFragment2 list = search("Berlin");
        list.branchSpinner.setSelection(1);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && list.adapter.getCount() != 2) {
            Thread.sleep(50);
            shadowOf(App.getBus().handler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView rows = list.listView;
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Carl-Schurz-Strasse 3, Berlin",
                ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_description)).getText().toString());
    }

    /** Switching on pay points in the map settings searches again, the pay point nearest. */
    @Test
    public void paySettingAddsPayPoints() throws Exception {
        AddressListFragment2 list = search("Berlin");
        LocationSearchFragment screen = (LocationSearchFragment) list.getParentFragment();
        MasterDetailFragment host = (MasterDetailFragment) screen.getParentFragment();
        assertTrue(shadowOf(host.requireActivity()).clickMenuItem(R.id.menu_geo_location));
        shadowOf(App.getBus().handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment2 settings = host.currentScreen();
        settings.checkBoxPay.performClick();
        String first = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !"Altonaer Strasse 7, Berlin".equals(first)) {
            Thread.sleep(50);
            shadowOf(App.getBus().handler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : screen.getChildFragmentManager().getFragments()) {
                if (f instanceof AddressListFragment2 && ((AddressListFragment2) f).adapter.getCount() > 0) {
                    ListView rows = ((AddressListFragment2) f).listView;
                    first = ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_description)).getText().toString();
                }
            }
        }
        assertEquals("Altonaer Strasse 7, Berlin", first);
    }

    /** A name without places ("Xyzdorf") says that nothing was found there. */
    @Test
    public void placeWithoutHitsSaysSo() throws Exception {
        Start start = StandInHome.menu(StandInHome.welcomed(), R.string.side_menu_cash_machines);
        start.run("tap:OK; menu:menu_search; type:search_src_text=Xyzdorf; ime:search_src_text");
        String none = App.context.getString(R.string.location_search_no_result);
        start.until(() -> start.screenTexts().toString().contains(none), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains(none));
    }

    /** A name with two places ("Frankfurt") offers both in a chooser; the place chosen and confirmed lists its branches. */
    @Test
    public void placeChosenOfTwoHitsListsItsBranches() throws Exception {
        Start start = StandInHome.menu(StandInHome.welcomed(), R.string.side_menu_cash_machines);
        start.run("tap:OK");
        LocationSearchFragment search = (LocationSearchFragment) ((MasterDetailFragment) ((CashMachineActivity) start.top()).currentFragment).masterFragment;
        search.searchView.setQuery("Frankfurt", true);
        start.run("tap:60313 Frankfurt am Main; click:dialog_action_ok");
        start.until(() -> start.screenTexts().toString().contains("Zeil 10, Frankfurt am Main"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains("Zeil 10, Frankfurt am Main"));
    }
}
