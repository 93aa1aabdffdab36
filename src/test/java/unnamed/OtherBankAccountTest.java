package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import java.util.List;

import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Accounts at other banks: they reach the app through the SyncBox. Switching the backup on takes in the
 * stand-in user's seeded SyncBox (a login at another bank and its account); the account list shows the account,
 * and the list's refresh, which finds no stored password for that login on this device, asks for it on the
 * third-party account screen. The password goes through the bank server's FinTS proxy: the login's account is
 * refreshed, and the bookings list's refresh, which asks for it again, imports that bank's booking. Needs the stand-in
 * bank server that CI starts (user 5555555555, its Nordbank login anna.stand / nord123).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSSLCertificateSocketFactory.class, ShadowParcelledServiceStart.class},
        qualifiers = "w360dp-h640dp-xhdpi")
public class OtherBankAccountTest {

    @Test
    public void thePasswordAskedForBringsTheOtherBanksBookings() throws Exception {
        Start start = StandInHome.passwordScreenFromTheAccountList();
        enterPassword(start, "nord123");

        // The account list shows the balance the other bank answered (278,60 €) under the account's name, and its total.
        Start accounts = start;
        accounts.until(() -> accounts.screenTexts().contains("278,60 €  #row_acct_balance"), 30000);
        List<String> shown = accounts.screenTexts();
        assertTrue(shown.toString(), shown.contains("Nordbank Girokonto  #accountNameText")
                && shown.contains("278,60 €  #row_acct_balance") && shown.contains("+888,60 €  #summary_balance"));

        // The bookings list's refresh loads the other bank's bookings; no password is stored, so it asks again.
        start = StandInHome.menu(start, R.string.side_menu_transactions);
        start.runsServices = false;
        StandInHome.pull(start);
        StandInHome.awaitImport(null);
        StandInHome.awaitImport(null);
        start.runsServices = true;
        enterPassword(start, "nord123");
        Start bookings = start;
        start.until(() -> bookings.screenTexts().toString().contains("Buchladen Nord"), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.toString().contains("Buchladen Nord"));
    }

    /** The typed password shows as dots; a wrong one stays on its screen with the bank's message. */
    @Test
    public void aRefusedPasswordStaysOnItsScreenWithTheBanksMessage() throws Exception {
        Start start = StandInHome.passwordScreenFromTheAccountList();
        start.run("type:tpa_detail_input_field=nord124");
        TextView field = (TextView) start.findById("tpa_detail_input_field");
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(field.getLayout().getText().toString(), field.getLayout().getText().toString().contains("nord"));
        start.run("click:retry_button");
        start.until(() -> start.screenTexts().toString().contains("PIN bei der anderen Bank falsch"), 30000);
        assertTrue(String.valueOf(start.top()), start.top() instanceof SingleFragmentHostNoTitleActivity host
                && host.currentFragment instanceof ThirdPartyAccountFragment);
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains("PIN bei der anderen Bank falsch"));
    }

    /** Types the password on the password screen once it shows and waits until the import behind it has closed it. */
    private static void enterPassword(Start start, String password) throws Exception {
        for (int i = 0; i < 300 && !(start.top() instanceof SingleFragmentHostNoTitleActivity); i++) {
            start.waitFor(100);
        }
        start.run("type:tpa_detail_input_field=" + password + "; click:retry_button");
        for (int i = 0; i < 300 && start.top() instanceof SingleFragmentHostNoTitleActivity; i++) {
            start.waitFor(100);
        }
    }
}
