package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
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
 * third-party account screen. Needs the stand-in bank server that CI starts (user 5555555555).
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
    }
}
