/*
 * Cash machine search screen. It is a two-tab pager with a map and an address list, fed by
 * CashMachineStore, with a search field in the options menu and a location chooser dialog. A fresh
 * start resets the store's shared data and starts a search, and a settings screen that returns OK
 * searches again. A submitted query goes to setLocationName, and a chosen location goes to
 * setLocation. Loading, results and errors come back as @Dispatch events. The query is kept across
 * recreation under SEARCH, and onStop cancels the store's running task.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.model.CashMachineData;
import de.welnezo.finanzassistent.model.GeoItem;
import de.welnezo.finanzassistent.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchFragment
        extends BaseFragment implements ScrollableTitle {
    public static final String TAG = LocationSearchFragment.class.getSimpleName();
    public View emptyView;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public TabPagerAdapter pagerAdapter;
    public SearchView searchView;
    /**
     * The last query text. It is set from the saved bundle, on submit, and from the SearchView
     * when state is saved, and it is used to reopen the search field when the menu is built.
     */
    public String searchQuery;

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        if (bundle != null) {
            searchQuery = bundle.getString(SEARCH);
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) findTypedViewInRoot(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findTypedViewInRoot(R.id.tab_strip);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        emptyView = findViewInRoot(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
    }

    /** The tabs scroll on their own: the title does not follow a scroll container. */
    @Override
    public void addListener(ScrollState state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerEnabled = false;
        setHasOptionsMenu(true);
        layoutResId = 2131492961;
        setTitleRes(2131820730);
        navUpEndMode = 2;
        updateNavigationDrawer();
        if (savedInstanceState == null) {
            // cashMachineData is static in CashMachineStore, so this replaces data shared with
            // every other user of the store.
            CashMachineStore.cashMachineData = new CashMachineData();
            CashMachineStore.search();
        }
    }

    /**
     * Only a page change does anything: it hides the keyboard.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            activityHelper.hideKeyboardForActivity(getActivity());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        if ((hasNavigator()) && (!navigator.canGoBack())) {
            return;
        }
        inflater.inflate(2131558400, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        searchView = (SearchView) item.getActionView();
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(this.getResources().getColor(2131099675));
        searchView.setIconifiedByDefault(true);
        searchView.setSubmitButtonEnabled(false);
        // The hint is a string resource followed by an ellipsis.
        String searchTextDots = getString(2131820599) + "…";
        searchView.setQueryHint(searchTextDots);
        // A kept query reopens the search field and is submitted again. The text listener is
        // attached only below, so this submit does not call setLocationName.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            item.expandActionView();
            searchView.setQuery(searchQuery, true);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Stores the submitted text so it survives recreation and searches by it. Returning
            // false leaves the submit to SearchView's default handling.
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                CashMachineStore.setLocationName(query);
                return false;
            }

            // Typing alone does nothing. Only a submit updates searchQuery and the store.
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_geo_location) {
            EventBus eventBus = App.getEventBus();
            SearchRequestEvent event = new SearchRequestEvent();
            eventBus.handler.post(EventPoster.obtain(eventBus, event, null));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SETTINGS_REQUEST_CODE: {
                // RESULT_OK from settings runs CashMachineStore.search() again; any other result
                // changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    CashMachineData data1 = CashMachineStore.cashMachineData;
                    CashMachineStore.search();
                }
                break;
            }
            case GEO_LOCATION_DIALOG_REQUEST_CODE:
                // Only a result code equal to R.id.button2 with non-null data applies the chosen
                // location. The same key, SELECTED_LOCATION, holds the whole list when the dialog
                // is opened and a single GeoItem here.
                if (resultCode == R.id.button2) {
                    if (data != null) {
                        GeoItem item = data.getParcelableExtra("SELECTED_LOCATION");
                        String city = item.City;
                        if (searchView != null) {
                            // The city name is placed in the field without submitting it, so
                            // setLocationName is not called. The store gets coordinates instead.
                            searchView.setQuery(city, false);
                            searchView.clearFocus();
                        }

                        App
                                .getComponent(ViewUtils.class)
                                .hideKeyboardForActivity(getActivity());
                        // LatLng takes latitude first, so LocY is used as the latitude and LocX as
                        // the longitude.
                        CashMachineStore.setLocation(new LatLng(item.LocY, item.LocX));

                    }
                }
                break;
        }
    }

    /**
     * Shows the empty view while loading and hides it otherwise. The isAdded check keeps a
     * detached fragment from touching its views.
     */
    @Dispatch
    public void onProgressEvent(CashMachineStore.LoadingEvent event) {
        if (isAdded()) {
            emptyView.setVisibility(event.loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens BranchDetailsFragment with the selected address passed under the key address_item.
     */
    @Dispatch
    public void onAddressSelected(final AddressSelectedEvent event) {

        if (isAdded()) {
            final AddressItem address = event.address;
            final Bundle args = new Bundle();
            args.putParcelable("address_item", address);
            launchFragmentActivity(
                    BranchDetailsFragment.class,
                    args
            );
        }
    }

    /**
     * Shows the location chooser with the loaded GeoItems. If a fragment with that tag already
     * exists, the locations are posted to it as a LocationsEvent instead, so a second dialog is
     * not opened. The dialog is given GEO_LOCATION_DIALOG_REQUEST_CODE, the code that
     * onActivityResult handles for a chosen location.
     */
    @Dispatch
    public void onLocationsLoaded(final CashMachineStore.GeoItemsEvent event) {
        if (!isAdded()){
            return;
        }

        final FragmentActivity hostActivity = requireActivity();

        List<GeoItem> data = event.geoItems;
        App.getComponent(ViewUtils.class).hideKeyboardForActivity(hostActivity);
        // The list is copied into an ArrayList because putParcelableArrayList and LocationsEvent
        // are both given this type.
        final ArrayList<GeoItem> locations = new ArrayList<>(data);
        if (hostActivity.getSupportFragmentManager().findFragmentByTag("LOCATION_CHOOSER_DIALOG_FRAGMENT") == null) {
            final Bundle args = new Bundle();
            args.putParcelableArrayList("SELECTED_LOCATION", locations);
            GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
            // A Class of one type cannot be assigned to Class<BaseFragment> directly, so the cast
            // goes through the raw Class type.
            builder.contentClass = (Class<BaseFragment>) (Class) LocationChooserFragment.class;
            builder.contentArgs = args;
            builder.addButton(2131296262);
            builder.addButton(2131296267);
            builder.requestCode = LocationSearchFragment.GEO_LOCATION_DIALOG_REQUEST_CODE;
            builder.showWithTag(hostActivity.getSupportFragmentManager(), "LOCATION_CHOOSER_DIALOG_FRAGMENT");
        } else {
            // dialog already displayed, send it data again
            App.getEventBus().post(new LocationChooserFragment.LocationsEvent(locations));
        }
    }


    @Dispatch
    public void onErrorEvent(CashMachineStore.SingleResultEvent event) {
        if (!isAdded()){
            return;
        }

        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.titleRes = 2131821994;
        builder.messageRes = 2131820718;
        builder.addButton(2131296262);
        builder.showDefault(getParentFragmentManager());
    }

    @Dispatch
    public void onSearchRequested(final SearchRequestEvent event) {
        if (!isAdded()){
            return;
        }
        launchFragmentActivityForResult(SettingsFragment2.class, null, SETTINGS_REQUEST_CODE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (searchView != null) {
            searchQuery = searchView.getQuery().toString();
        }
        outState.putString(SEARCH, searchQuery);
    }


    public void onStop() {
        // currentTask is static in CashMachineStore. It is cancelled with interruption and then
        // cleared, so no search keeps running after this screen stops.
        AsyncTask existingTask = CashMachineStore.currentTask;
        if (existingTask != null) {
            existingTask.cancel(true);
            CashMachineStore.currentTask = null;
        }
        super.onStop();
    }

    /**
     * Bundle key for the query, written in onSaveInstanceState and read in onRestoreExtraState.
     */
    private static final String SEARCH = "search";
    private static final int SETTINGS_REQUEST_CODE = 1600;
    private static final int GEO_LOCATION_DIALOG_REQUEST_CODE = 1601;

    /** Switches to the map tab, scrolling to it when smoothScroll is set. */
    public static class ShowMapEvent {
        public final boolean smoothScroll;

        public ShowMapEvent(boolean smoothScroll) {
            this.smoothScroll = smoothScroll;
        }
    }

    @Dispatch
    public void onShowMap(final ShowMapEvent event) {
        // Page 0 is the CashMachineMapFragment tab. There is no isAdded check, so viewPager must
        // already have been set by onRestoreExtraState.
        viewPager.setCurrentItem(0, event.smoothScroll);
    }

    /**
     * Carries no data. It is posted by the geo-location menu item and handled by
     * onSearchRequested.
     */
    public static class SearchRequestEvent {
    }

    /**
     * Carries the address that onAddressSelected opens in BranchDetailsFragment.
     */
    public static class AddressSelectedEvent {

        public final AddressItem address;

        public AddressSelectedEvent(AddressItem address) {
            this.address = address;
        }
    }

    /**
     * Adapter for the two tabs. As an inner class, it reads the enclosing fragment's navigator,
     * hostCallback, navUpEndMode and resources.
     */
    public class TabPagerAdapter
            extends BaseFragmentPagerAdapter
            implements DrawableProvider {

        public CashMachineMapFragment firstFragment;
        public AddressListFragment2 secondFragment;
        public final Drawable firstIcon;
        public final Drawable secondIcon;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // After recreation the FragmentManager may already hold the tab fragments. They are
            // found by the tag android:switcher:<pager id>:<position> and are given the navigator
            // again.
            firstFragment = (CashMachineMapFragment) findFragmentByPosition(fragmentManager, 0);
            secondFragment = (AddressListFragment2) findFragmentByPosition(fragmentManager, 1);
            if (firstFragment != null) {
                firstFragment.attachNavigator((MasterDetailFragment) navigator, hostCallback);
            }
            if (secondFragment != null) {
                secondFragment.attachNavigator((MasterDetailFragment) navigator, hostCallback);
            }
            firstIcon = getResources().getDrawable(2131231104);
            secondIcon = getResources().getDrawable(2131231114);

        }

        @Override
        public Drawable getDrawable2(int position) {
            switch (position) {
                case 0:
                    return firstIcon;

                case 1:
                    return secondIcon;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 falls back to this default title resource.
            int titleRes = 2131821316;
            switch (position) {
                case 0:
                    titleRes = 2131820720;
                    break;
                case 1:
                    titleRes = 2131820719;
                    break;
            }
            return getString(titleRes);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (firstFragment == null) {
                        firstFragment = new CashMachineMapFragment();
                        firstFragment.navUpEndMode = navUpEndMode;
                        firstFragment.updateNavigationDrawer();
                    }
                    firstFragment.attachNavigator((MasterDetailFragment) navigator, hostCallback);
                    return firstFragment;
                case 1:
                    if (secondFragment == null) {
                        secondFragment = new AddressListFragment2();
                        secondFragment.navUpEndMode = navUpEndMode;
                        secondFragment.updateNavigationDrawer();
                    }
                    secondFragment.attachNavigator((MasterDetailFragment) navigator, hostCallback);
                    return secondFragment;
            }
            return null;
        }

        public final Fragment findFragmentByPosition(FragmentManager fragmentManager, int position) {
            // The pager id and the position are formatted as decimal text, for example position 1
            // gives a tag ending in :1.
            return fragmentManager.findFragmentByTag(String.format("android:switcher:%s:%s", R.id.pager, position));
        }

        /**
         * Must stay in step with the cases in getItem, getPageTitle and getDrawable2.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }

}
