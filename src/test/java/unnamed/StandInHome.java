package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.start.Start;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * Test helper: the app after a log-in at the stand-in bank server (FINANZASSISTENT_SETTINGS): the
 * initial import of user 1234567890 has filled the database, and the home screen is open.
 */
public final class StandInHome {

    /** Runs what is due on the main thread 20 times, 20 ms apart, for screens that tests hold without Start. */
    static void settle() throws InterruptedException {
        settle(400);
    }

    /** Runs what is due on the main thread every 20 ms for the given time. */
    static void settle(long millis) throws InterruptedException {
        until(() -> false, millis);
    }

    /** Runs what is due on the main thread every 20 ms until done holds, for the given time at the most. */
    static void until(BooleanSupplier done, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !done.getAsBoolean(); waited += 20) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static final UserId USER = new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR);

    private StandInHome() {
    }

    /** Types the text into the field one key at a time at its cursor, as the keyboard does. */
    static void type(android.widget.EditText field, String text) {
        field.requestFocus();
        for (char key : text.toCharArray()) {
            field.getText().insert(Math.max(field.getSelectionStart(), 0), String.valueOf(key));
        }
    }

    /** Logs USER in at the stand-in and stores it as the app's user, as the log-in leaves them; returns the client. */
    public static LoginSessionManager2 logIn() throws Exception {
        return logIn(USER, "12345");
    }

    /** Logs the given user in at the stand-in and stores it as the app's user; returns the client. */
    public static LoginSessionManager2 logIn(UserId user, String pin) throws Exception {
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        client.performLogin(user, EncryptedString.fromString(pin));
        App.get(AccountImportState.class).save(user);
        return client;
    }

    /** Logs in and runs the app's initial import to its end. */
    public static void importAccounts() throws Exception {
        App.get(LoginSessionManager2.class).performLogin(USER, EncryptedString.fromString("12345"));
        awaitImport(null, DataImportService.startInitialImport(USER));
    }

    /** Logs in as the given stand-in user (kept as the app's user, as the log-in keeps it) and runs the initial import to its end. */
    public static void importAccounts(UserId user, String pin) throws Exception {
        logIn(user, pin);
        awaitImport(null, DataImportService.startInitialImport(user));
    }

    /** Runs the import that the app asks for (Robolectric only records started services) as soon as it is asked for, to its end. */
    public static void awaitImport(Start start) throws Exception {
        awaitImport(start, 0);
    }

    /**
     * Runs the import with the given task id (0: the first that the app asks for) as soon as it is asked for, to its end. A
     * start that came before it is not this import: an earlier test's screen may ask for its refresh after that test's end.
     */
    private static void awaitImport(Start start, int uid) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null && DataImportService.class.getName().equals(intent.getComponent().getClassName())
                    && (uid == 0 || intent.getIntExtra("TASK_UID_KEY", 0) == uid)) {
                Robolectric.buildService(DataImportService.class, intent).create().startCommand(0, i);
                break;
            }
            Thread.sleep(50);
        }
        awaitNoImport();
        if (start != null) {
            start.waitFor(500);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets a running import end: its thread would write into the next test's app. Tests that start one call it at their end. */
    public static void awaitNoImport() throws InterruptedException {
        for (int i = 0; i < 300 && DataImportService.isBusy(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /** Lets the app's running import end while the screens go on as Start's waits run them, then half a second more. */
    public static void awaitImportEnd(Start start) throws Exception {
        start.until(() -> !DataImportService.isBusy(), 30000);
        start.waitFor(500);
    }

    /** Starts the launcher and goes through the notice, the permission request and the tour to submit the login form. */
    public static Start submitLogin(String user, String pin) throws Exception {
        Start start = new Start();
        start.launch();
        start.run("wait:3000; tap:Weiter; allow; wait:3000; tap:Los geht's; type:session_username=" + user
                + "; type:session_password=" + pin + "; click:submit");
        return start;
    }

    /** Logs the given user in from the launcher and waits for the initial import, after which the home screen opens. */
    static Start loggedIn(UserId user, String pin) throws Exception {
        Start start = submitLogin(user.userId, pin);
        // the import's screen opens the home screen once the import is over
        start.until(() -> start.top() instanceof HomeActivity, 60000);
        awaitImportEnd(start);
        return start;
    }

    /** Logs the given user in on the login form once it shows, and waits for the home screen and the import's end. */
    public static void logInOnForm(Start start, String user, String pin) throws Exception {
        start.until(() -> start.top() instanceof LoginActivity, 30000);
        start.run("type:session_username=" + user + "; type:session_password=" + pin + "; click:submit");
        start.until(() -> start.top() instanceof HomeActivity, 60000);
        awaitImportEnd(start);
    }

    /** Waits for the shown home feed to show each header, then finds each there once. */
    static void feedShowsOnce(Start start, String... headers) throws Exception {
        start.until(() -> Stream.of(headers).allMatch(h -> start.screenTexts().contains(h + "  #header")), 30000);
        for (String header : headers) {
            Assert.assertEquals(header + " in " + start.screenTexts(), 1, Collections.frequency(start.screenTexts(), header + "  #header"));
        }
    }

    /**
     * Pulls the shown list's refresh once the list shows none running: a screen that comes back while an import (such as
     * the categorisation after another screen's refresh) still runs shows it running, and a pull then starts nothing.
     */
    static void pull(Start start) throws Exception {
        start.until(() -> !((PullToRefreshLayout) start.findById("ptr_layout")).isRefreshing(), 30000);
        start.run("pull:ptr_layout");
    }

    /** Imports, then opens the home screen; the bank's alert "Willkommen" opens over it, and the user closes it. */
    public static Start home() throws Exception {
        importAccounts();
        return closeWelcome(openHome());
    }

    /** The example user logged in from the launcher, the bank's alert "Willkommen" over the home screen closed. */
    static Start welcomed() throws Exception {
        return closeWelcome(loggedIn(USER, "12345"));
    }

    private static Start closeWelcome(Start start) throws Exception {
        start.run("click:dialog_action_ok");
        return start;
    }

    /** Opens the home screen on what is imported. */
    public static Start openHome() throws Exception {
        Start start = new Start();
        start.open(new Intent(App.context, HomeActivity.class), -1);
        start.waitFor(1000);
        return start;
    }

    /** Taps the entry that shows the given text in a shown list, such as a popup menu or a keypad. */
    public static void choose(Start start, String text) throws Exception {
        // the list may show late on a slow machine
        for (long waited = 0; waited <= Start.STEP_WAIT; waited += 100) {
            for (View root : Start.windows()) {
                if (root.isShown() && choose(root, text)) {
                    start.settle();
                    return;
                }
            }
            start.waitFor(100);
        }
        throw new IllegalArgumentException("No list entry " + text);
    }

    private static boolean choose(View root, String text) {
        for (AdapterView<?> list : Start.views(root, AdapterView.class, view -> true)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                ArrayList<View> found = new ArrayList<>();
                list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                found.removeIf(v -> !(v instanceof TextView) || !((TextView) v).getText().toString().trim().equalsIgnoreCase(text));
                if (!found.isEmpty()) {
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                    return true;
                }
            }
        }
        return false;
    }

    /** The account list's row that shows the given account name. */
    public static int row(Start start, String name) throws Exception {
        // the list may show the account late on a slow machine
        for (long waited = 0; waited <= Start.STEP_WAIT; waited += 100) {
            ListView list = start.top().findViewById(R.id.accounts_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.accountNameText);
                if (text != null && name.equals(text.getText().toString())) {
                    return i;
                }
            }
            start.waitFor(100);
        }
        throw new IllegalArgumentException(name);
    }

    /** Opens the row menu of the account list's row at the given position and picks the entry with the given text. */
    public static void rowMenu(Start start, int row, int entry) throws Exception {
        ListView list = start.top().findViewById(R.id.accounts_list);
        list.getChildAt(row).findViewById(R.id.row_overflow_button).performClick();
        start.waitFor(300);
        choose(start, App.context.getString(entry));
    }

    /** Opens the row menu of the shown bookings list's booking whose text holds details and picks the entry with the given text. */
    public static void bookingMenu(Start start, String details, int entry) throws Exception {
        View[] button = new View[1];
        // the list may show the booking late on a slow machine, or below other bookings of the stand-in's user
        start.until(() -> {
            View decor = start.top().getWindow().getDecorView();
            for (View menu : Start.views(decor, View.class, v -> v.getId() == R.id.transaction_menu && v.isShown())) {
                ArrayList<View> found = new ArrayList<>();
                ((View) menu.getParent()).findViewsWithText(found, details, View.FIND_VIEWS_WITH_TEXT);
                button[0] = found.isEmpty() ? button[0] : menu;
            }
            for (AbsListView list : button[0] == null ? Start.views(decor, AbsListView.class, View::isShown) : new ArrayList<AbsListView>()) {
                int next = list.getLastVisiblePosition() + 1;
                list.setSelection(next < list.getCount() ? next : 0);
            }
            return button[0] != null;
        }, Start.STEP_WAIT);
        if (button[0] == null) {
            throw new IllegalArgumentException("No booking " + details);
        }
        button[0].performClick();
        start.waitFor(300);
        choose(start, App.context.getString(entry));
    }

    /** A money order at the stand-in, called as the app's client calls it (as if from another device): it books a debit to "Haus Verwaltung" on the account. */
    static void bookAtTheServer(UserId user, String senderIban, String details, String amount) throws Exception {
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        List<NameValuePair> params = new ArrayList<>(RequestParams.buildBaseParams(user, client.ensureSessionToken(user), true));
        params.addAll(java.util.Arrays.asList(new NameValueParam("senderIban", senderIban),
                new NameValueParam("amount", amount), new NameValueParam("details1", details),
                new NameValueParam("recipientName", "Haus Verwaltung"), new NameValueParam("recipientIban", "DE12500105170648489890")));
        OrderAuthStep order = App.get(RestClient.class).fetch(client.buildApiUrl("createmoneyorder"), params, OrderAuthStep.class);
        params = new ArrayList<>(RequestParams.buildBaseParams(user, client.ensureSessionToken(user), true));
        params.add(new NameValueParam("handle", order.getOrder().getHandle()));
        App.get(RestClient.class).fetch(client.buildApiUrl("orderstate"), params, OrderStateResponse.class);
    }

    /** On the shown account list, adds the stand-in's second login (9876543210) through its menu and runs its import. */
    public static void addSecondLogin(Start start) throws Exception {
        Shadows.shadowOf(start.top()).clickMenuItem(R.id.new_account);
        start.settle();
        start.run("type:input_account_number=9876543210; type:input_account_password=54321; click:floating_button_done");
        awaitImport(start);
    }

    /** Imports, opens the home screen and there the side menu's entry with the given title. */
    public static Start menu(int titleRes) throws Exception {
        return menu(home(), titleRes);
    }

    /** Opens the side menu's entry with the given title on the shown home screen, as a finger does. */
    public static Start menu(Start start, int titleRes) throws Exception {
        start.run("menu:android:home; tap:" + App.context.getString(titleRes));
        start.waitFor(1000);
        return start;
    }

    /** The home screen with the side menu's entry for the given screen (its screen or master) opened. */
    static HomeActivity openFromSideMenu(Class<?> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SideMenuFragment menu = (SideMenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        for (SideMenuFragment.Entry entry : menu.entries) {
            if (entry.screen == screen || entry.master == screen) {
                menu.open(entry);
            }
        }
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** On the shown recurring bookings (side menu), starts a new rule and taps its filter row: the filter editor. */
    static FilterEditFragment openFilterEditor(HomeActivity home) throws InterruptedException {
        find(home.getSupportFragmentManager(), RecurringBookingsFragment.class).requireView()
                .findViewById(R.id.recurring_add_button).performClick();
        settle();
        find(home.getSupportFragmentManager(), RecurringTxEditFragment.class).requireView()
                .findViewById(R.id.filter_text).performClick();
        settle();
        return find(home.getSupportFragmentManager(), FilterEditFragment.class);
    }

    /** Opens the settings hub through the side menu's entry and taps the row with the given id. */
    static HomeActivity tapSettingsRow(int rowId) {
        HomeActivity home = openFromSideMenu(SettingsFragment.class);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        shown.requireView().findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Lets the screen's flow run, with the clock moving on for the screens' delays, until no dialog is left. With
     * confirm, the import that the flow asks for runs (Robolectric only records started services) and a shown
     * note's positive button is tapped, and on the conflict screen (a SyncBox that another device filled) the
     * SyncBox's data is chosen. The flow is over only once done holds too (its first dialog may come late on a slow
     * machine).
     */
    static void awaitNoDialog(SingleFragmentHostActivity host, boolean confirm, BooleanSupplier done) throws InterruptedException {
        FragmentManager dialogs = host.currentFragment.getChildFragmentManager();
        for (int i = 0; i < 600 && (i < 10 || !done.getAsBoolean() || !dialogs.getFragments().isEmpty()); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult conflict = confirm ? Shadows.shadowOf(host).getNextStartedActivityForResult() : null;
            if (conflict != null && SyncConflictFragment.class.equals(conflict.intent.getSerializableExtra("Fragment"))) {
                SingleFragmentHostNoTitleActivity screen = Robolectric.buildActivity(SingleFragmentHostNoTitleActivity.class, conflict.intent).setup().get();
                screen.findViewById(R.id.sync_radio).performClick();
                screen.findViewById(R.id.sync_conflict_confirm).performClick();
                Shadows.shadowOf(host).receiveResult(conflict.intent, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
            }
            Intent service = confirm ? Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() : null;
            if (service != null && DataImportService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(DataImportService.class, service).create().startCommand(0, i);
            }
            View positive = confirm ? positiveButton(dialogs) : null;
            if (positive != null) {
                positive.performClick();
            }
        }
        Assert.assertTrue(dialogs.getFragments().isEmpty());
    }

    /** The positive button of a shown dialog under fm, if there is one. */
    private static View positiveButton(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            View button = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.button_positive) : null;
            if (button == null && f.isAdded()) {
                button = positiveButton(f.getChildFragmentManager());
            }
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /**
     * Opens the settings screen by its own intent, lets the tour end, then taps the switch and runs its flow: the
     * SyncBox's data comes in (or the device's goes to an empty one), the app imports from the bank, and the note that the
     * sync is complete is confirmed; the import ends before it returns.
     */
    static SwitchCompat switchOn() throws InterruptedException {
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), SyncSettingsFragment.class, null)).setup().get();
        // the flows run in dialogs of the settings screen; each is done when its dialog has closed
        awaitNoDialog(host, false, () -> true);
        Assert.assertFalse(App.get(SyncPreferences.class).isSyncEnabled());
        SwitchCompat sync = host.findViewById(R.id.switch_sync_settings);
        sync.performClick();
        awaitNoDialog(host, true, () -> App.get(SyncPreferences.class).isSyncEnabled());
        awaitNoImport();
        return sync;
    }

    /**
     * Logs stand-in user 5555555555 in, switches the backup on (which brings its login at another bank), opens Konten
     * and pulls its refresh, which asks for the other bank's password: returns with that screen on top.
     */
    static Start passwordScreenFromTheAccountList() throws Exception {
        logIn(new UserId("5555555555", UserId.UserIdType.ACCOUNT_NR), "55555");
        switchOn();
        Assert.assertEquals(1, App.get(ThirdPartyAccountDao.class).count());

        Start start = menu(openHome(), R.string.side_menu_accounts);
        start.until(() -> start.screenTexts().contains("Nordbank Girokonto  #accountNameText"), 30000);
        List<String> texts = start.screenTexts();
        Assert.assertTrue(texts.toString(), texts.contains("Nordbank Girokonto  #accountNameText"));

        // the list's import runs to its end while the list is shown, then its password screen opens
        pull(start);
        awaitImport(null);
        start.runsServices = true;
        start.until(() -> start.top() instanceof SingleFragmentHostNoTitleActivity, 30000);
        Object screen = ((SingleFragmentHostNoTitleActivity) start.top()).currentFragment;
        Assert.assertTrue(String.valueOf(screen), screen instanceof ThirdPartyAccountFragment);
        texts = start.screenTexts();
        Assert.assertTrue(texts.toString(), texts.toString().contains("Nordbank"));
        return start;
    }

    /** The first fragment of the given type in the fragment tree under fm, depth first. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
