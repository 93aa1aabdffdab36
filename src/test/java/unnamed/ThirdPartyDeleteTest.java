package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SyncEventDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Deleting a login at another bank: the account list's row menu on that bank's account (brought by the
 * SyncBox switch-on of stand-in user 5555555555) asks on DeleteThirdPartyFragment; the confirmation removes the
 * login with its account and queues the login's removal for the SyncBox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ThirdPartyDeleteTest {

    @Test
    public void deletingTheOtherBanksAccountRemovesItsLogin() throws Exception {
        StandInHome.logIn(new UserId("5555555555", UserId.UserIdType.ACCOUNT_NR), "55555");
        StandInHome.switchOn();
        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_accounts);
        int row = StandInHome.row(start, "Nordbank Girokonto");
        StandInHome.rowMenu(start, row, R.string.account_menu_delete);
        start.until(() -> start.screenTexts().toString().contains("Zugang zur Nordbank"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains("Zugang zur Nordbank"));
        start.run("click:delete_third_party_confirm");
        start.until(() -> !start.screenTexts().contains("Nordbank Girokonto  #accountNameText")
                && App.get(ThirdPartyAccountDao.class).count() == 0 && App.get(SyncEventDao.class).queryBuilder()
                .where(SyncEventDao.Properties.Type.eq("MULTIBANK_ACCOUNT"), SyncEventDao.Properties.ObjectId.eq("tpa-nordbank"),
                        SyncEventDao.Properties.Object.isNull()).count() == 1, 30000);
        assertFalse(start.screenTexts().contains("Nordbank Girokonto  #accountNameText"));
        assertEquals(0, App.get(ThirdPartyAccountDao.class).count());
        assertEquals(1, App.get(SyncEventDao.class).queryBuilder().where(SyncEventDao.Properties.Type.eq("MULTIBANK_ACCOUNT"),
                SyncEventDao.Properties.ObjectId.eq("tpa-nordbank"), SyncEventDao.Properties.Object.isNull()).count());

        // The removal's progress has closed: the side menu opens, and Umsätze shows.
        StandInHome.menu(start, R.string.side_menu_transactions);
        start.until(() -> start.screenTexts().contains("Alle Konten  #account_selector_button"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Alle Konten  #account_selector_button"));
    }
}
