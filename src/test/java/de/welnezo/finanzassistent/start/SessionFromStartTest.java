package de.welnezo.finanzassistent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.features.login.ReenterPinActvity;

import unnamed.LoginSessionManager2;
import unnamed.ReleaseTourFragment;
import unnamed.ShadowSSLCertificateSocketFactory;
import unnamed.SharedPrefsConstants;
import unnamed.StandInHome;
import unnamed.SyncPreferences;

/**
 * The session from the start: the permission notice says what it asks for; leaving the app ends the session after
 * 30 s, and the PIN opens it again (user 6000000006); the side menu logs out (6000000007); after an update the
 * release tour shows once at the log-in; another user's log-in after it shows only that user's accounts, settings,
 * teasers and SyncBox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SessionFromStartTest {

    @After
    public void importEnds() throws Exception {
        StandInHome.awaitNoImport();
    }

    private static Start home(String user, String pin) throws Exception {
        Start start = StandInHome.submitLogin(user, pin);
        start.until(() -> start.top() instanceof HomeActivity, 60000);
        StandInHome.awaitNoImport();
        return start;
    }

    @Test
    public void permissionNoticeSaysWhatItAsksFor() throws Exception {
        Start start = new Start();
        start.launch();
        start.until(() -> start.screenTexts().contains(start.top().getString(R.string.login2_permission_notice)), 30000);
        assertTrue(start.screenTexts().contains(start.top().getString(R.string.login2_permission_notice)));
    }

    @Test
    public void leftAppEndsTheSessionAndThePinOpensItAgain() throws Exception {
        Start start = home("6000000006", "60006");
        start.run("home");
        // the 30 s away pass on the main thread's clock at once
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        start.run("wait:1000; resume; menu:android:home; tap:Konten; pull:accounts_list");
        start.until(() -> start.top() instanceof ReenterPinActvity, 30000);
        start.run("type:pin_field=60006; click:pos_button");
        start.until(() -> start.top() instanceof HomeActivity, 30000);
        StandInHome.awaitNoImport();
        assertEquals(HomeActivity.class, start.top().getClass());
    }

    @Test
    public void sideMenuLogsOut() throws Exception {
        Start start = home("6000000007", "60007");
        // the last entry, below those the screen shows
        start.run("menu:android:home; tap:" + start.top().getString(R.string.side_menu_logout));
        start.until(() -> start.top() instanceof LoginActivity, 30000);
        assertEquals(LoginActivity.class, start.top().getClass());
        assertEquals(1, start.stack.size());
        // the session's password and token are gone
        assertTrue(App.get(LoginSessionManager2.class).getLoggedInUsers().isEmpty());
    }

    /** Logs out through the side menu and the given user in on the login form; waits for its import. */
    private static void logInAfterLogOut(Start start, String user, String pin) throws Exception {
        StandInHome.menu(start, R.string.side_menu_logout);
        StandInHome.logInOnForm(start, user, pin);
    }

    /**
     * After the log-out, another user's log-in imports and shows its own accounts, none of the first one's, and
     * starts with none of its settings (payday) or teasers; after the app is left and started again from its icon, with
     * no log-out, the next user's SyncBox is off, and its settings hold none of the SyncBox that the previous user
     * switched on.
     */
    @Test
    public void anotherUsersLogInShowsOnlyItsOwnAccounts() throws Exception {
        Start start = home("1234567890", "12345");
        // the device's day (German time), as the card writes it
        LocalDate today = LocalDate.now(ZoneId.of("Europe/Berlin"));
        LocalDate end = today.with(TemporalAdjusters.lastDayOfMonth());
        DateTimeFormatter date = DateTimeFormatter.ofPattern("dd.MM.yy");
        start.run("click:dialog_action_ok; tap:Willkommen im Finanzassistenten; click:limit_date_layout; tap:10;"
                + " menu:date_picker_view; back");
        // payday 10: the period began on the last 10th
        String payday = "Seit " + today.minusDays(9).withDayOfMonth(10).format(date) + "  #account_forecast_since_date";
        start.until(() -> start.screenTexts().contains(payday), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(payday));

        logInAfterLogOut(start, "7000000001", "70001");
        // a fresh device's period, this month (its last day reads "Monatsende"), and this user's teaser
        List<String> home = Arrays.asList("Seit " + today.withDayOfMonth(1).format(date) + "  #account_forecast_since_date",
                "Prognose bis " + (today.equals(end) ? "Monatsende" : end.format(date)) + "  #account_forecast_date",
                "Sparziel anlegen  #teaser_view_holder_view_2");
        start.until(() -> start.screenTexts().containsAll(home), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().containsAll(home));
        StandInHome.menu(start, R.string.side_menu_accounts);
        start.until(() -> start.screenTexts().contains("DE44 1001 0010 7000 0000 01  #accountNumberText"), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains("DE44 1001 0010 7000 0000 01  #accountNumberText"));
        assertFalse(texts.toString(), texts.stream().anyMatch(text -> text.contains("DE77 1001 0010 0123 4567 89")
                || text.contains("1.520,40") || text.contains("DE23 1001 0010 0123 4567 91")));
        // 7000000001 switches its SyncBox on; the switch-on's flow may start an import
        StandInHome.menu(start, R.string.side_menu_settings);
        start.run("tap:SyncBox; click:switch_sync_settings");
        start.until(() -> start.screenTexts().contains("Synchronisation ausschalten  #switch_sync_settings"), 30000);
        StandInHome.awaitImportEnd(start);
        String repository = App.get(SyncPreferences.class).repositoryId;
        String lock = App.get(SyncPreferences.class).lockToken;
        start.run("back");
        start.until(() -> start.top() instanceof HomeActivity, 30000);

        // the other way round, without "Abmelden": the app is left and started again from its icon; the bank sent
        // 1234567890 no teaser (its feed shows its import)
        start.run("home; launch");
        StandInHome.logInOnForm(start, "1234567890", "12345");
        start.until(() -> start.screenTexts().contains("Sparkonto  #header"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Sparkonto  #header"));
        assertFalse(start.screenTexts().toString(), start.screenTexts().stream().anyMatch(text -> text.startsWith("Sparziel anlegen")));
        // its SyncBox is off, and the sync after its import has none of 7000000001's SyncBox to reach (the bank's
        // alert "Willkommen" is closed first)
        start.run("click:dialog_action_ok");
        StandInHome.menu(start, R.string.side_menu_settings);
        start.run("tap:SyncBox");
        start.until(() -> start.screenTexts().contains("Synchronisation einschalten  #switch_sync_settings"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Synchronisation einschalten  #switch_sync_settings"));
        assertNotEquals(repository, App.get(SyncPreferences.class).repositoryId);
        assertNotEquals(lock, App.get(SyncPreferences.class).lockToken);
    }

    @Test
    public void releaseTourShowsOnceAfterAnUpdate() throws Exception {
        Start start = home("6000000007", "60007");
        // an update's database migration (DatabaseMigrationRunner) clears the flag; the app starts again
        App.get(SharedPrefsConstants.class).edit().putBoolean("RELEASE_TOUR_DONT_SHOW_EVER", false).commit();
        start.launch();
        start.run("type:session_username=6000000007; type:session_password=60007; click:submit");
        start.until(() -> start.top() instanceof FragmentActivity && ((FragmentActivity) start.top())
                .getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ReleaseTourFragment), 30000);
        // "Los geht's" ends the tour as its finish button does
        start.run("tap:" + start.top().getString(R.string.release_tour_button_start));
        assertEquals(HomeActivity.class, start.top().getClass());
        assertTrue(App.get(SharedPrefsConstants.class).getBoolean("RELEASE_TOUR_DONT_SHOW_EVER", false));
    }
}
