/*
 * Keeps the cash machine map's search settings in static fields that are read lazily from the
 * private "settings_map" preferences and written back by the setters, and runs the search as an
 * AsyncTask. Each setter that changes what to search for saves its value and calls search, which
 * cancels the running SearchTask and starts a new one. The task reads the search type and location
 * on its background thread, fetches results page by page through CashMachineApi and publishes each
 * page. On the main thread, onProgressUpdate either stores the page in cashMachineData or reports
 * several candidate places. Listeners learn of every change only through events posted on
 * App.getBus(), and read cashMachineData after a DataUpdatedEvent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.CashMachineData;
import de.welnezo.finanzassistent.model.GeoItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CashMachineStore {

    // These are boxed so that null means "not read yet"; each getter loads its field from the
    // prefs on first use and returns the cached value after that.
    public static Boolean auto, pay;
    public static String locationName;
    public static String latitude;
    public static String longitude;
    public static Integer searchType;
    public static Float radius;
    /** The map's last zoom level, kept in the prefs under "zoomLevel"; null until first read. */
    public static Float savedZoom;
    // Holds the latest published page; it is replaced only on the main thread in onProgressUpdate.
    public static CashMachineData cashMachineData = new CashMachineData();
    // The single task whose end may clear the loading indicator; search replaces it, and
    // onCancelled compares against it.
    public static SearchTask currentTask = null;
    public static int filterType = 0;
    // This default must stay identical to the case 0 list in setFilterType and to the literal in
    // getFilterCodes. Setting a filter changes only these fields and does not write them to the
    // prefs.
    public static String filterCodes = "CGPG|CGSH|GACG|CFPO|POST|EHSBxED|EHSBxKH|EHSBxMK|EHSBxNDE|EHSBxNMD|EHSBxPL|EHSBxPM|EHSBxRW|EHSBxSK|EHSBxTB|EHSBxxLIDL|EHSBxKL|EHSBxMUE|EHSBxWSG|EHSBxNOR|EHSBxTGT|EHSBxFAMI";
    public static List<AddressWrapper> addressWrappers;

    // Each value is read from here once per process, so a later change made straight to these
    // prefs is not seen by the cached fields.
    public static SharedPreferences getPrefs() {
        return App.context.getSharedPreferences("settings_map", Context.MODE_PRIVATE);
    }

    // Defaults to true when the key has never been saved.
    public static boolean isAutoSearch() {
        if (auto == null) {
            auto = getPrefs().getBoolean("auto", true);
        }
        return auto;
    }

    // Returns null until setLocation has saved coordinates, and that null is then passed on to the
    // coordinate fetch.
    public static String getLatitude() {
        if (latitude == null) {
            latitude = getPrefs().getString("latitude", null);
        }
        return latitude;
    }

    public static String getLongitude() {
        if (longitude == null) {
            longitude = getPrefs().getString("longitude", null);
        }
        return longitude;
    }

    public static String getLocationName() {
        if (locationName == null) {
            locationName = getPrefs().getString("locationName", null);
        }
        return locationName;
    }

    public static boolean isPayEnabled() {
        if (pay == null) {
            pay = getPrefs().getBoolean("pay", false);
        }
        return pay;
    }

    //0 for locationName, 1 for coordinates
    public static int getSearchType() {
        // Defaults to 1 when the key has never been saved, so a first search goes by coordinates.
        if (searchType == null) {
            searchType = getPrefs().getInt("type_search", 1);
        }
        return searchType;
    }

    // When called on the main thread, currentTask already points at the new task by the time the
    // old task's onCancelled runs. The old task therefore does not post loading=false, and the new
    // task's LoadingEvent(true) stands.
    public static void search() {
        if (currentTask != null) {
            currentTask.cancel(true);
            currentTask = null;
        }
        currentTask = new SearchTask();
        currentTask.execute();

    }

    public static class SearchTask extends AsyncTask<Void, CashMachineData, Void> {

        /**
         * Shadows the static field; it is set only for name searches, so in onProgressUpdate it is
         * empty for coordinate searches and the single-result branch never fires for them.
         */
        public String locationName = null;

        /**
         * The suffix "|GAUT|GAOL" is added only when filterCodes is either the full default list
         * or exactly "GACG", and pay is enabled. For example, filter 3 with pay on gives
         * "GACG|GAUT|GAOL", while filter 1 stays "CFPO|POST" whatever pay is.
         */
        public final String getFilterCodes() {
            return filterCodes + (!filterCodes.equals("CGPG|CGSH|GACG|CFPO|POST|EHSBxED|EHSBxKH|EHSBxMK|EHSBxNDE|EHSBxNMD|EHSBxPL|EHSBxPM|EHSBxRW|EHSBxSK|EHSBxTB|EHSBxxLIDL|EHSBxKL|EHSBxMUE|EHSBxWSG|EHSBxNOR|EHSBxTGT|EHSBxFAMI") &&
                    !filterCodes.equals("GACG") ? "" :
                    isPayEnabled() ?
                            "|GAUT|GAOL" :
                            "");
        }

        /**
         * Every task posts loading=true here. AsyncTask then runs either onCancelled or
         * onPostExecute, and both post loading=false (onCancelled only while this task is still
         * the current one), so the indicator is cleared whichever way the latest task ends.
         */
        @Override
        public void onPreExecute() {
            final CashMachineData current = cashMachineData;
            App.getBus().post(new LoadingEvent(true));
        }

        @Override
        public void onCancelled(Void aVoid) {
            if (currentTask == this) {
                App.getBus().post(new LoadingEvent(false));
            }
        }

        @Override
        public void onPostExecute(Void result) {
            App.getBus().post(new LoadingEvent(false));
        }

        @Override
        public void onProgressUpdate(CashMachineData[] values) {

            if (values == null || values.length <= 0) {
                return;
            }
            final CashMachineData data = values[0];
            // Drops pages that were published before a cancel took effect, so a superseded task
            // cannot overwrite newer data.
            if (isCancelled() || null == data) {
                return;
            }

            // For a name search with at most one geo item and no address items, the task stops
            // itself without interrupting the thread and reports a single result. It then still
            // falls through to store the data.
            if ((data.geoItems.isEmpty() || data.geoItems.size() == 1) && data.addressItems.isEmpty() && (!TextUtils.isEmpty(locationName))) {
                cancel(false);
                App.getBus().post(new SingleResultEvent());
            } else if (data.geoItems.size() > 1) {
                App.getBus().post(new GeoItemsEvent(data.geoItems));
                return;
            }

            cashMachineData = data;
            App.getBus().post(new DataUpdatedEvent());
        }

        /**
         * Start automatic partial download process.
         */
        public void loadByCoordinates(final String lat, final String lon) throws Exception {
            // Page 1 is fetched and published first; paging is then read from the newest result on
            // each pass. With MaxPage 3, ++page fetches pages 2 and 3, and each call gets the
            // previous result. Cancellation is checked both before and after every fetch, so no
            // further request is made and no late page is published.
            CashMachineData cashMachineData = CashMachineApi.fetchByCoordinates(lat, lon, getFilterCodes(), 1, null);
            if (isCancelled()) {
                return;
            }
            publishProgress(cashMachineData);

            // Without paging information the first page is the only one.
            if (cashMachineData.paging == null) {
                return;
            }
            int page = 1;

            for (; cashMachineData.paging.MaxPage > page; ) {
                if (isCancelled()) {
                    break;
                }
                cashMachineData = CashMachineApi.fetchByCoordinates(lat, lon, getFilterCodes(), ++page, cashMachineData);
                if (isCancelled()) {
                    break;
                }
                publishProgress(cashMachineData);
            }
        }

        /**
         * Same paging and cancellation steps as loadByCoordinates, but the search goes by place
         * name.
         */
        public void loadByName(final String name) throws Exception {
            CashMachineData cashMachineData = CashMachineApi.fetchByName(name, getFilterCodes(), 1, null);
            if (isCancelled()) {
                return;
            }
            publishProgress(cashMachineData);

            if (cashMachineData.paging == null) {
                return;
            }
            int page = 1;

            for (; cashMachineData.paging.MaxPage > page; ) {
                if (isCancelled()) {
                    break;
                }
                cashMachineData = CashMachineApi.fetchByName(name, getFilterCodes(), ++page, cashMachineData);
                if (isCancelled()) {
                    break;
                }
                publishProgress(cashMachineData);
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (isCancelled()) {
                return null;
            }

            try {
                // The settings are read when the task runs rather than when it is created, so a
                // task uses the values set just before search was called.
                switch (getSearchType()) {
                    case 0:
                        locationName = getLocationName();
                        final String encodedLocationName = URLEncoder.encode(locationName, "UTF-8");
                        loadByName(locationName);
                        break;
                    case 1:
                        loadByCoordinates(getLatitude(), getLongitude());
                        break;
                    default:
                        // Any exception, this one included, is caught below, so the task ends
                        // through onPostExecute and loading=false is still posted.
                        throw new IllegalStateException();
                }
            } catch (Exception e) {
                int logLevel = LogConfig.level;
            }
            return null;
        }
    }

    public static class FilterChangedEvent {
    }

    // Carries no data; receivers read CashMachineStore.cashMachineData.
    public static class DataUpdatedEvent {
    }

    public static class GeoItemsEvent {
        public final List<GeoItem> geoItems;

        public GeoItemsEvent(final List<GeoItem> geoItems) {
            this.geoItems = geoItems;
        }
    }

    public static class LoadingEvent {
        public final boolean loading;

        public LoadingEvent(final boolean loading) {
            this.loading = loading;
        }
    }

    public static class SingleResultEvent {
    }

    // Switches to coordinate mode and caches the new coordinates as strings before calling search,
    // so the new task reads these values from the fields and does not depend on when apply
    // finishes writing.
    public static void setLocation(LatLng latLng) {
        int logLevel = LogConfig.level;
        setSearchType(1);
        final String lat = String.valueOf(latLng.latitude);
        final String lon = String.valueOf(latLng.longitude);
        latitude = lat;
        longitude = lon;
        getPrefs().edit().putString("latitude", latitude).putString("longitude", longitude).apply();
        search();
    }

    // Same order as setLocation, but for name mode.
    public static void setLocationName(String locationName) {
        int logLevel = LogConfig.level;
        setSearchType(0);
        CashMachineStore.locationName = locationName;
        getPrefs().edit().putString("locationName", CashMachineStore.locationName).apply();
        search();
    }

    // The Integer is unboxed for putInt, so passing null throws a NullPointerException after the
    // field has already been set.
    public static void setSearchType(Integer searchType) {
        CashMachineStore.searchType = searchType;
        getPrefs().edit().putInt("type_search", CashMachineStore.searchType).apply();
    }

    // For a value outside 0 to 4, filterType is stored but filterCodes keeps its previous value;
    // the event and a new search still follow.
    public static void setFilterType(int filter) {
        filterType = filter;
        switch (filter) {
            case 0:
                filterCodes = "CGPG|CGSH|GACG|CFPO|POST|EHSBxED|EHSBxKH|EHSBxMK|EHSBxNDE|EHSBxNMD|EHSBxPL|EHSBxPM|EHSBxRW|EHSBxSK|EHSBxTB|EHSBxxLIDL|EHSBxKL|EHSBxMUE|EHSBxWSG|EHSBxNOR|EHSBxTGT|EHSBxFAMI";
                break;
            case 1:
                filterCodes = "CFPO|POST";
                break;
            case 2:
                filterCodes = "CGSH";
                break;
            case 3:
                filterCodes = "GACG";
                break;
            case 4:
                filterCodes = "EHSBxED|EHSBxKH|EHSBxMK|EHSBxNDE|EHSBxNMD|EHSBxPL|EHSBxPM|EHSBxRW|EHSBxSK|EHSBxTB|EHSBxxLIDL|EHSBxKL|EHSBxMUE|EHSBxWSG|EHSBxNOR|EHSBxTGT|EHSBxFAMI";
                break;
        }

        App.getBus().post(new FilterChangedEvent());
        search();
    }

    // dialog with a cancel button and a button that opens the system location settings
    public static void showLocationSettings(FragmentActivity host) {
        final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.titleRes = 2131820723;
        builder.messageRes = 2131820721;
        builder.addButton(2131296262);
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ArrayList<GeneralPurposeDialog.DialogButton> buttons = builder.buttons;
        GeneralPurposeDialog.DialogButton button = new GeneralPurposeDialog.DialogButton(2131296259);
        button.textRes = 2131820722;
        button.text = null;
        button.intent = intent;
        buttons.add(button);
        builder.cancelCodeDefault = 2131296262;
        // Needs a FragmentActivity because the dialog is shown through its support fragment
        // manager.
        builder.showDefault(host.getSupportFragmentManager());
    }

}
