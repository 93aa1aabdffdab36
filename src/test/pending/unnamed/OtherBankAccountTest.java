package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.widget.ListView;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * C6, accounts at other banks: they reach the app through the SyncBox. Switching the backup on takes in the
 * stand-in user's seeded SyncBox (a login at another bank and its account); the account list shows the account,
 * and the list's refresh, which finds no stored password for that login on this device, asks for it on the
 * third-party account screen. The password goes through the bank server's FinTS proxy: the login's account is
 * refreshed, and the bookings list's refresh, which asks for it again, imports that bank's booking. Needs the stand-in
 * bank server that CI starts (user 5555555555, its Nordbank login anna.stand / nord123).
 * Pending: runs through the first password (the list's refresh of the login); after the bookings list's pull the
 * other-bank refresh (ThirdPartyImportTask) runs but sends no fints request and no second password screen shows
 * (check its mode-4 test, Bits.ordinal(mRefreshMode) == Bits.ordinal(4), after DataImportService shifts 4 to 3).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class OtherBankAccountTest {

    @Test
    public void switchOnBringsTheOtherBanksAccountWhoseRefreshAsksForItsPassword() throws Exception {
        StandInHome.logIn(new UserId("5555555555", UserId.UserIdType.ACCOUNT_NR), "55555");
        SyncSwitchOnTest.switchOn();
        assertEquals(1, App.get(ThirdPartyAccountDao.class).count());

        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_accounts);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains("Nordbank Girokonto  #accountNameText"));

        // the list's import runs to its end while the list is shown, then its password screen opens
        start.run("pull:ptr_layout");
        StandInHome.awaitImport(null);
        start.runsServices = true;
        for (int i = 0; i < 100 && !(start.top() instanceof SingleFragmentHostNoTitleActivity); i++) {
            start.waitFor(100);
        }
        Object screen = ((SingleFragmentHostNoTitleActivity) start.top()).currentFragment;
        assertTrue(String.valueOf(screen), screen instanceof ThirdPartyAccountFragment);
        texts = start.screenTexts();
        assertTrue(texts.toString(), texts.toString().contains("Nordbank"));

        // The password reaches the other bank through the bank server's FinTS proxy, which refreshes the login's account.
        enterPassword(start);

        // The bookings list's refresh loads the other bank's bookings; no password is stored, so it asks again.
        start = StandInHome.menu(start, R.string.side_menu_transactions);
        start.runsServices = false;
        start.run("pull:ptr_layout");
        StandInHome.awaitImport(null);
        StandInHome.awaitImport(null);
        start.runsServices = true;
        enterPassword(start);
        start.waitFor(1000);
        texts = start.screenTexts();
        assertTrue(texts.toString(), texts.toString().contains("Buchladen Nord"));
        assertEquals(278.60, App.get(KontoDao.class).queryBuilder().where(KontoDao.Properties.AccountId.eq("nordbank-7700123"))
                .unique().getSaldo(), 0.001);

        // Deleting the account at the other bank, through its row menu, removes that bank's login.
        start = StandInHome.menu(start, R.string.side_menu_accounts);
        ListView list = start.top().findViewById(R.id.accounts_list);
        int row = 0;
        while (!(list.getChildAt(row).findViewById(R.id.accountNameText) instanceof TextView name
                && "Nordbank Girokonto".contentEquals(name.getText()))) {
            row++;
        }
        StandInHome.rowMenu(start, row, R.string.account_menu_delete);
        start.run("click:delete_third_party_confirm; wait:2000");
        assertEquals(0, App.get(ThirdPartyAccountDao.class).count());
    }

    /** Types the other bank's password on the shown password screen and waits until the import behind it has closed it. */
    private static void enterPassword(Start start) throws Exception {
        for (int i = 0; i < 100 && !(start.top() instanceof SingleFragmentHostNoTitleActivity); i++) {
            start.waitFor(100);
        }
        start.run("type:tpa_detail_input_field=nord123; click:retry_button");
        for (int i = 0; i < 100 && start.top() instanceof SingleFragmentHostNoTitleActivity; i++) {
            start.waitFor(100);
        }
    }
}
