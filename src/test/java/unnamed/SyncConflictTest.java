package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SyncBox switch-on from the launcher meets a SyncBox that another device filled while this device holds the
 * accounts of its log-in (stand-in user 1000000002, whose SyncBox holds "Westbank Sparkonto", synced last by "Handy
 * von Ben"): the conflict screen asks whose data stays, and each choice is kept; taking the SyncBox's data in is noted
 * once and leaves one feed row per account. A SyncBox that another device holds
 * (users 1100000001/2) first meets the lock screen. Needs the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class SyncConflictTest {

    static final UserId USER = new UserId("1000000002", UserId.UserIdType.ACCOUNT_NR);

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSyncBoxDataChosenComesIntoTheAccounts() throws Exception {
        Start start = conflictScreen();
        start.run("click:sync_radio; click:sync_conflict_confirm");
        start.until(() -> start.screenTexts().toString().contains("#button_positive"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains("Die App wird neu gestartet."));
        // the set-up's end is noted once, also after the categorising that the accounts refresh's end starts
        StandInHome.awaitImportEnd(start);
        assertEquals(start.screenTexts().toString(), 1, Collections.frequency(start.screenTexts(), "Synchronisation abgeschlossen  #generalBaseDialogTitleText"));
        // OK on the note ends the set-up: the settings show with nothing over them and the SyncBox on
        start.run("click:button_positive");
        start.until(() -> start.roots().size() == 1 && App.get(SyncPreferences.class).isSyncEnabled(), 30000);
        assertEquals(start.screenTexts().toString(), 1, start.roots().size());
        assertTrue(App.get(SyncPreferences.class).isSyncEnabled());
        // the dropped accounts' feed rows went with them: the feed shows the welcome and the Girokonto's row once
        StandInHome.awaitImportEnd(start);
        start.run("back");
        start.until(() -> start.top() instanceof HomeActivity, 30000);
        start.run("back");
        StandInHome.feedShowsOnce(start, "Willkommen im Finanzassistenten", "Girokonto");
        assertTrue(accounts().contains("Westbank Sparkonto  #accountNameText"));
    }

    /** The SyncBox is free again once this device keeps its data: the device takes it over and sends its data there. */
    @Test
    public void theDeviceDataChosenStaysAndGoesToTheSyncBox() throws Exception {
        Start start = conflictScreen();
        start.run("click:local_radio; click:sync_conflict_confirm; click:button_positive");
        start.until(() -> !(start.top() instanceof SingleFragmentHostNoTitleActivity) && App.get(SyncPreferences.class).isSyncEnabled(), 30000);
        StandInHome.awaitImportEnd(start);
        List<String> accounts = accounts();
        assertFalse(accounts.toString(), accounts.contains("Westbank Sparkonto  #accountNameText"));
        assertTrue(accounts.toString(), accounts.toString().contains("Girokonto"));
        RepositoryMetadata box = App.get(LoginSessionManager2.class).new RepositoryMetadataRequest(USER).execute().data;
        // the SyncBox was synced last by this device, under the name it gave with its lock
        assertEquals(App.get(ViewUtils.class).getDeviceName(), box.lastSyncDeviceId);
    }

    /**
     * The next device (fresh app data, same server) after this one kept its data (the test above, run before this by
     * JUnit's order of the names' hashes) takes the SyncBox's data: only what that device kept, not the old SyncBox's.
     */
    @Test
    public void anotherDeviceGetsOnlyTheKeptData() throws Exception {
        Start start = conflictScreen();
        // the SyncBox's data is offered as that of the device that kept it, by its name
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains(App.get(ViewUtils.class).getDeviceName()));
        start.run("click:sync_radio; click:sync_conflict_confirm");
        start.until(() -> start.screenTexts().toString().contains("#button_positive"), 30000);
        start.run("click:button_positive");
        assertFalse(accounts().contains("Westbank Sparkonto  #accountNameText"));
    }

    /**
     * Another device ("Tablet von Lea") holds the SyncBox of stand-in user 1100000001: the switch-on meets the lock
     * screen, and logging in here takes the lock over, so the set-up goes on to the conflict screen. Keeping this
     * device's data asks to set the SyncBox up anew: "Abbrechen" there ends the set-up, the settings show with no
     * spinner over them and the SyncBox stays off.
     */
    @Test
    public void theLockScreenTakesTheSyncBoxOverFromTheOtherDevice() throws Exception {
        Start start = lockScreen("1100000001", "11001");
        start.run("tap:Hier anmelden");
        start.until(() -> start.top() instanceof SingleFragmentHostNoTitleActivity, 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains("Tablet von Lea  #sync_radio"));
        start.run("tap:Daten dieses Geräts behalten; tap:OK");
        start.until(() -> start.screenTexts().contains("SyncBox neu einrichten  #generalBaseDialogTitleText"), 30000);
        start.run("tap:Abbrechen");
        start.until(() -> !(start.top() instanceof SingleFragmentHostNoTitleActivity) && start.roots().size() == 1, 30000);
        assertEquals(start.screenTexts().toString(), 1, start.roots().size());
        assertFalse(App.get(SyncPreferences.class).isSyncEnabled());
    }

    /** Cancelling the lock screen leaves the SyncBox off (stand-in user 1100000002, whose SyncBox another device holds). */
    @Test
    public void cancellingTheLockScreenLeavesTheSyncBoxOff() throws Exception {
        Start start = lockScreen("1100000002", "11002");
        start.run("tap:Abbrechen");
        start.until(() -> !start.screenTexts().toString().contains("SyncBox in Benutzung"), 30000);
        start.waitFor(1000);
        assertFalse(App.get(SyncPreferences.class).isSyncEnabled());
        assertFalse(start.top() instanceof SingleFragmentHostNoTitleActivity);
    }

    /** Logs in from the launcher and switches the SyncBox on in the settings. */
    private static Start switchOn(UserId user, String pin) throws Exception {
        Start start = StandInHome.loggedIn(user, pin);
        StandInHome.menu(start, R.string.side_menu_settings);
        start.run("tap:SyncBox; click:switch_sync_settings");
        return start;
    }

    /** The switch-on of a SyncBox that another device holds: the lock screen asks whether to log in here. */
    private static Start lockScreen(String user, String pin) throws Exception {
        Start start = switchOn(new UserId(user, UserId.UserIdType.ACCOUNT_NR), pin);
        start.until(() -> start.screenTexts().toString().contains("SyncBox in Benutzung"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains("Hier anmelden"));
        return start;
    }

    /** Logs in from the launcher and switches the SyncBox on in the settings: the conflict screen names the device that synced last. */
    private static Start conflictScreen() throws Exception {
        Start start = switchOn(USER, "10002");
        start.until(() -> start.top() instanceof SingleFragmentHostNoTitleActivity, 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains("Daten dieses Geräts behalten  #local_radio"));
        assertTrue(texts.toString(), texts.toString().contains("#sync_radio"));
        return start;
    }

    /** The texts of Konten, opened from the side menu of a new home screen, once the list shows. */
    private static List<String> accounts() throws Exception {
        Start konten = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_accounts);
        konten.until(() -> konten.screenTexts().toString().contains("#accountNameText"), 30000);
        konten.waitFor(1000);
        return konten.screenTexts();
    }
}
