package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * The stored PIN of a login at another bank: on a tablet the account list's row menu of that bank's account
 * (brought by the SyncBox switch-on of stand-in user 5555555555) opens ThirdPartyPinFragment; the PIN typed there
 * with "save PIN" on (a secured lock screen) is stored once the bank took it, and the next refresh sends it without
 * asking for the password; one typed with "save PIN" off is not kept for later refreshes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "sw600dp-w600dp-h960dp-xhdpi")
public class ThirdPartyPinTest {

    @Test
    public void aSavedPinIsStoredAndSentByTheNextRefresh() throws Exception {
        Start start = confirmPin("type:input_pin=nord123; click:switch_save_pin; click:button_confirm_pin");
        ThirdPartyAccount login = App.get(ThirdPartyAccountDao.class).loadAll().get(0);
        assertEquals("nord123", new RsaKeyHelper("tp_key_store_alias").decrypt(login.getThirdPartyData().getEncryptedPin()));

        // the list's refresh takes the stored PIN: the other bank's account is refreshed without an error
        start.runsServices = false;
        StandInHome.pull(start);
        StandInHome.awaitImport(null);
        start.runsServices = true;
        start.waitFor(2000);
        for (Konto konto : App.get(AccountRepository.class).findAccountsForThirdParty(login.getId())) {
            assertNull(konto.getStatusError());
        }
    }

    /** The bank takes an unsaved PIN too, but it is not kept: the next refresh asks for the password again. */
    @Test
    public void anUnsavedPinIsNotSentByTheNextRefresh() throws Exception {
        Start start = confirmPin("type:input_pin=nord123; click:button_confirm_pin");
        long login = App.get(ThirdPartyAccountDao.class).loadAll().get(0).getId();
        assertNull(App.get(AccountRepository.class).findAccountsForThirdParty(login).get(0).getStatusError());
        start.runsServices = false;
        StandInHome.pull(start);
        StandInHome.awaitImport(null);
        start.runsServices = true;
        // on a tablet the password screen is a dialog over the list
        FragmentManager fragments = ((FragmentActivity) start.top()).getSupportFragmentManager();
        for (int i = 0; i < 300 && StandInHome.find(fragments, ThirdPartyAccountFragment.class) == null; i++) {
            start.waitFor(100);
        }
        assertNotNull(StandInHome.find(fragments, ThirdPartyAccountFragment.class));
    }

    /** The app left for the home screen while the import runs: its end still closes the import screen (it waited forever). */
    @Test
    public void anImportThatEndsWhileTheAppIsAwayClosesItsScreen() throws Exception {
        confirmPin("type:input_pin=nord123; click:button_confirm_pin; home");
    }

    /**
     * A list that came back while the import whose end (11) it missed still counted as running shows the refresh, which
     * makes it ignore pulls: the import service's idle state (999) ends it (the unsaved-PIN test's pull was lost so).
     */
    @Test
    public void theImportServicesIdleStateEndsARefreshShownAfterItsEnd() throws Exception {
        Start start = StandInHome.menu(StandInHome.home(), R.string.side_menu_accounts);
        PullToRefreshLayout list = (PullToRefreshLayout) start.findById("ptr_layout");
        list.setRefreshing(true);
        App.context.sendBroadcast(new Intent(DataImportService.refreshStateAction).putExtra("refresh.state", 999));
        start.waitFor(1000);
        assertFalse(list.isRefreshing());
    }

    /** Opens the Nordbank row's "change PIN" on the account list, runs the given steps there and waits until it closes. */
    private static Start confirmPin(String steps) throws Exception {
        StandInHome.logIn(new UserId("5555555555", UserId.UserIdType.ACCOUNT_NR), "55555");
        StandInHome.switchOn();
        Shadows.shadowOf((KeyguardManager) App.context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_accounts);
        int row = StandInHome.row(start, "Nordbank Girokonto");
        StandInHome.rowMenu(start, row, R.string.account_menu_change_pin);
        start.runsServices = true;
        start.run(steps);
        for (int i = 0; i < 300 && start.top() instanceof SingleFragmentHostNoTitleActivity; i++) {
            start.waitFor(100);
        }
        assertFalse(start.top() instanceof SingleFragmentHostNoTitleActivity);
        return start;
    }
}
