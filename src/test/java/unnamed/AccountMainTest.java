package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.login.ReenterPinActvity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * The initial import from the stand-in makes the login's account the login and main account, links
 * the savings account to it so that its bookings load, and the account list's "set main account"
 * moves the main account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AccountMainTest {

    @Test
    public void initialImportMarksTheLoginAccountAndLoadsTheSavingsBookings() throws Exception {
        StandInHome.importAccounts();
        Konto main = DateFormatter.findUsernameKonto();
        assertEquals("1234567890", main.getKontoNr());
        assertTrue(main.getIsLoginKonto());
        Konto savings = App.get(AccountRepository.class).findByKontoNr("1234567891");
        assertEquals(1, App.get(UmsatzDao.class).queryBuilder()
                .where(UmsatzDao.Properties.KontoId.eq(savings.getId())).count());
    }

    @Test
    public void choosingAnotherAccountMakesItTheMainOne() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_accounts);
        StandInHome.rowMenu(start, 1, R.string.set_main_account_confirm);
        start.run("click:set_main_account_confirm");
        for (int i = 0; i < 300 && !"1234567891".equals(DateFormatter.findUsernameKonto().getKontoNr()); i++) {
            start.waitFor(100);
        }

        assertEquals("1234567891", DateFormatter.findUsernameKonto().getKontoNr());
        assertEquals("1234567891", App.get(AccountImportState.class).getUserId().userId);
        assertNotNull(App.get(AccountRepository.class).findByKontoNr("1234567890"));
    }

    /** A pull then asks for the PIN of the new main account's login in the PIN dialog, which hands the typed PIN on. */
    @Test
    public void pullAfterTheMoveAsksForTheNewMainAccountsPin() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_accounts);
        start.runsServices = true;
        start.run("click:row_overflow_button@Sparkonto; tap:Als Hauptkonto festlegen; click:set_main_account_confirm");
        start.until(() -> "1234567891".equals(App.get(AccountImportState.class).getUserId().userId), 30000);
        StandInHome.pull(start);
        start.until(() -> start.top() instanceof ReenterPinActvity, 30000);
        start.run("type:pin_input=12345");
        assertEquals("5", ((TextView) start.findById("pin_digit5")).getText().toString());
        start.run("click:dialog_action_ok");
        start.until(() -> !(start.top() instanceof ReenterPinActvity), 30000);
        assertFalse(start.top() instanceof ReenterPinActvity);
        StandInHome.awaitNoImport();
    }
}
