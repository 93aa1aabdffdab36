package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StandInHome.find;
import static unnamed.StandInHome.switchOn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.List;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.core.syncbox.SyncEventService;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.SyncEventDao;
import de.welnezo.finanzassistent.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Switching the SyncBox backup on from its settings screen: the first visit's tour leaves the
 * backup off; the switch's flow then locks the user's repository on the stand-in sync server under
 * a new token, takes the SyncBox's data in (the device's first sync), or gives an empty SyncBox the
 * device's data, and the switch shows sync as on. With the backup on, a data change is queued and the
 * app's sync service sends it to the sync server. The switch-on refreshes the accounts rather than running the
 * first import again: the home feed shows the welcome and one row per account once. Needs the stand-in bank server
 * that CI starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class SyncSwitchOnTest {

    @Test
    public void switchingOnLocksTheRepository() throws Exception {
        LoginSessionManager2 client = StandInHome.logIn();
        SyncPreferences preferences = App.get(SyncPreferences.class);
        SwitchCompat sync = switchOn();
        assertTrue(preferences.isSyncEnabled());
        assertNotNull(preferences.lockToken);
        assertEquals(200, (int) client.new LockRequest(preferences.lockToken).execute().getValue());
        assertTrue(sync.isChecked());
    }

    /** The switch-on's access question gets no answer (the device is offline): the flow ends with the SyncBox off. */
    @Test
    public void accessQuestionWithoutAnswerLeavesTheSyncBoxOff() throws Exception {
        StandInHome.logIn(new UserId("4444444444", UserId.UserIdType.ACCOUNT_NR), "44444");
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), SyncSettingsFragment.class, null)).setup().get();
        StandInHome.awaitNoDialog(host, false, () -> true);
        final boolean[] asked = {false};
        App.register(PinnedHttpTransport.class, new PinnedHttpTransport() {
            @Override
            public HttpResponse execute(HttpRequest request) {
                if (request.url.endsWith("syncboxreg/access")) {
                    asked[0] = true;
                    throw new AmountParseException(App.instance.getString(R.string.error_no_connection));
                }
                return super.execute(request);
            }
        });
        host.findViewById(R.id.switch_sync_settings).performClick();
        StandInHome.awaitNoDialog(host, true, () -> asked[0]);
        assertTrue(asked[0]);
        assertFalse(App.get(SyncPreferences.class).isSyncEnabled());
    }

    /**
     * A SyncBox that no device has filled (3333333333's) gets its first key at the switch-on and then takes the
     * device's data: the user's own category stays and is uploaded, instead of the empty box's data replacing it.
     */
    @Test
    public void emptySyncBoxTakesTheLocalData() throws Exception {
        UserId user = new UserId("3333333333", UserId.UserIdType.ACCOUNT_NR);
        LoginSessionManager2 client = StandInHome.logIn(user, "33333");
        BudgetCategoryState own = new BudgetCategoryState();
        own.category.name.setValue2("Urlaub");
        own.category.budgetLimit.budgetEnabled.setValue2(false);
        own.category.budgetLimit.limitAmount.setValue2(120.0);
        new SaveCategoryTask(own).run();
        switchOn();
        Kategorie kept = App.get(KategorieDao.class).load(own.category.id.getValue());
        assertEquals("Urlaub", kept.getName());
        ChangesetPage box = client.new ChangeSetPageRequest(user, 0, EnumSet.allOf(DataCategory.class),
                App.get(SyncPreferences.class).lockToken, null, null).execute().data;
        assertTrue(box.changeset.stream().anyMatch(c -> c.getType() == ChangeResource.ResourceType.CATEGORY
                && kept.getObjectId().equals(c.getObjectId())));
    }

    /**
     * A category that the cockpit makes after the switch-on, with a budget of its own, reaches the SyncBox with its
     * budget, as the next device takes it in (stand-in user 9100000001, whose SyncBox no other test switches on). After
     * "Abmelden", the same user's next log-in finds its SyncBox still on and its data kept, with no conflict question, and
     * its home feed shows the welcome and each account's row once.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void categoryMadeAfterTheSwitchOnReachesTheSyncBox() throws Exception {
        UserId user = new UserId("9100000001", UserId.UserIdType.ACCOUNT_NR);
        Start start = StandInHome.loggedIn(user, "91001");
        StandInHome.menu(start, R.string.side_menu_settings);
        start.run("tap:SyncBox; click:switch_sync_settings");
        // the switch reads as on once the switch-on's flow is over
        start.until(() -> start.screenTexts().contains("Synchronisation ausschalten  #switch_sync_settings"), 30000);
        StandInHome.awaitImportEnd(start);
        start.run("back");
        start.until(() -> start.top() instanceof HomeActivity, 30000);
        StandInHome.menu(start, R.string.side_menu_cockpit);
        start.run("menu:fragment_menu_category_add; click:TextViewIcon; type:name_input=Hobby; menu:date_picker_view;"
                + " type:EditTextAmount=50; menu:date_picker_view");
        // the editor has closed on the saved category, and the app's sync service has sent what the save queued
        start.until(() -> start.screenTexts().contains("Hobby  #title_view") && App.get(SyncEventDao.class).count() == 0, 30000);
        Kategorie made = App.get(CategoryHelper.class).findCategoryByName("Hobby");
        ChangesetPage box = App.get(LoginSessionManager2.class).new ChangeSetPageRequest(user, 0, EnumSet.allOf(DataCategory.class),
                App.get(SyncPreferences.class).lockToken, null, null).execute().data;
        List<SyncChange> changes = new SyncEventConverter(App.get(SyncPreferences.class), App.get(ObjectMapper.class)).decodeRecords(box.changeset);
        Category hobby = null;
        for (SyncChange change : changes) {
            hobby = change.objectId.equals(made.getObjectId()) ? (Category) change.object : hobby;
        }
        assertNotNull("not in the SyncBox", hobby);
        assertEquals("Hobby", hobby.getName());
        BigDecimal limit = hobby.getBudgetLimit() != null ? hobby.getBudgetLimit() : hobby.getAccumulatedBudgetLimit();
        assertEquals(0, new BigDecimal("50").compareTo(limit));

        StandInHome.menu(start, R.string.side_menu_logout);
        StandInHome.logInOnForm(start, "9100000001", "91001");
        StandInHome.feedShowsOnce(start, "Willkommen im Finanzassistenten", "Girokonto", "Sparkonto", "Tagesgeld");
        StandInHome.menu(start, R.string.side_menu_settings);
        start.run("tap:SyncBox");
        start.until(() -> start.screenTexts().contains("Synchronisation ausschalten  #switch_sync_settings"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Synchronisation ausschalten  #switch_sync_settings"));
        assertFalse(start.top() instanceof SingleFragmentHostNoTitleActivity);
        assertNotNull(App.get(CategoryHelper.class).findCategoryByName("Hobby"));
    }

    /** The payday picked on the profile screen (Settings, Profile) is a synced profile setting. */
    @Test
    public void changedPaydayIsSentToTheSyncServer() throws Exception {
        // another user than USER, whose SyncBox other tests switch on
        StandInHome.logIn(new UserId("2222222222", UserId.UserIdType.ACCOUNT_NR), "22222");
        switchOn();
        Bundle args = new Bundle();
        args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", LimitFragment.class);
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), BackgroundColorFragment.class, args)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        find(host.getSupportFragmentManager(), LimitFragment.class).requireView().findViewById(R.id.limit_date_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DayOfMonthPickerFragment picker = find(host.getSupportFragmentManager(), DayOfMonthPickerFragment.class);
        ((GridView) picker.requireView().findViewById(R.id.gridView)).performItemClick(null, 14, 0);
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.date_picker_view));
        shadowOf(Looper.getMainLooper()).idle();
        // queued beside the switch-on's own changes, whose number depends on what the stand-in holds for the user
        SyncEventDao queue = App.get(SyncEventDao.class);
        assertEquals(1, queue.queryBuilder().where(SyncEventDao.Properties.Type.eq("PROFILE_SETTINGS"),
                SyncEventDao.Properties.Object.like("%\"dayOfMonth\":15%")).count());

        // the system starts the service that the app asked for
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!SyncEventService.class.getName().equals(start.getComponent().getClassName()));
        Robolectric.buildService(SyncEventService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 600 && queue.count() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, queue.count());
        assertTrue(App.get(SyncPreferences.class).getCurrentRevision() > 0);
    }
}
