package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.start.Start;

/**
 * The account list, opened from the side menu with the accounts that the import brought from the
 * stand-in: balances, the row menu (rename, hide, set main, delete), the dialog when no account is left,
 * and adding a further login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AccountListTest {

    private static Konto account(String number) {
        return App.get(AccountRepository.class).findByKontoNr(number);
    }

    private static boolean loginShown(Start start) {
        boolean login = false;
        for (ActivityController<? extends Activity> shown : start.stack) {
            login |= shown.get() instanceof LoginActivity;
        }
        return login;
    }

    @Test
    public void showsTheStandInBalances() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_accounts);
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(5000.0) + "  #row_acct_balance"), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains("Girokonto  #accountNameText"));
        assertTrue(texts.contains(AmountFormatter.formatEuro(1520.40) + "  #row_acct_balance"));
        assertTrue(texts.contains("Sparkonto  #accountNameText"));
        assertTrue(texts.contains(AmountFormatter.formatEuro(5000.0) + "  #row_acct_balance"));
    }

    @Test
    public void renameAndHideFromTheRowMenu() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_accounts);
        StandInHome.rowMenu(start, 0, R.string.account_menu_rename);
        // The dialog's confirming button carries the id that the list reads as "rename".
        start.run("type:edit_text=Haushalt; click:dialog_action_ok");
        start.until(() -> "Haushalt".equals(account("1234567890").getName()) && start.screenTexts().contains("Haushalt  #accountNameText"), 30000);
        assertEquals("Haushalt", account("1234567890").getName());
        assertTrue(start.screenTexts().contains("Haushalt  #accountNameText"));

        StandInHome.rowMenu(start, 1, R.string.account_menu_hide);
        start.until(() -> !account("1234567891").getIsAktiv()
                && start.screenTexts().contains("+" + AmountFormatter.formatEuro(1520.40) + "  #summary_balance"), 30000);
        assertFalse(account("1234567891").getIsAktiv());
        assertTrue(start.screenTexts().contains("+" + AmountFormatter.formatEuro(1520.40) + "  #summary_balance"));
    }

    @Test
    public void deletingTheLoginNeedsThePasswordAndThenNoAccountLeadsToTheLogin() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_accounts);
        // The main account's menu only renames: the savings account becomes the main one first.
        StandInHome.rowMenu(start, StandInHome.row(start, "Sparkonto"), R.string.set_main_account_confirm);
        start.run("click:set_main_account_confirm");
        start.until(() -> "1234567891".equals(DateFormatter.findUsernameKonto().getKontoNr()), 30000);
        // the list shows the change once it has loaded the accounts again: only then does Girokonto's menu offer "Löschen"
        start.waitFor(1000);
        StandInHome.rowMenu(start, StandInHome.row(start, "Girokonto"), R.string.account_menu_delete);
        start.run("type:password=54321; click:confirm_delete; wait:2000");
        assertTrue(account("1234567890") != null);

        start.back();
        start.run("type:password=12345; click:confirm_delete");
        start.until(() -> account("1234567890") == null && !start.screenTexts().contains("Girokonto  #accountNameText"), 30000);
        assertNull(account("1234567890"));
        assertFalse(start.screenTexts().contains("Girokonto  #accountNameText"));

        // The login's savings account went with it, so no account is left.
        start.run("click:cancel");
        start.until(() -> loginShown(start), 30000);
        assertTrue(loginShown(start));
    }

    @Test
    public void anAccountWithoutBalanceYetKeepsItsStatus() {
        Konto konto = new Konto();
        konto.setStatusIsNew();
        assertTrue(KontoListModel.toKontoValues(Collections.singletonList(konto)).get(0).isStatusIsNew());
    }

    @Test
    public void secondLoginAddsItsAccounts() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_accounts);
        StandInHome.addSecondLogin(start);
        assertEquals(250.0, account("9876543210").getSaldo(), 0.0);
        assertTrue(account("9876543210").getIsLoginKonto());
        assertEquals(1520.40, account("1234567890").getSaldo(), 0.0);
        assertTrue(start.screenTexts().contains(AmountFormatter.formatEuro(250.0) + "  #row_acct_balance"));
    }
}
