package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.bind.KontoValue;
import de.welnezo.finanzassistent.start.Start;

/**
 * Arranging the account list opened from the side menu: a drop moves an account and stores the new
 * order (the list's own moveItem hands the drop to the fragment's listener, as a finished drag does;
 * Robolectric can't drag), the first row stays in place, a card account expands to its cards, and a
 * hidden account is shown again from its row menu. Renaming and hiding are in AccountListTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AccountArrangeTest {

    /** The account numbers in their stored order. */
    private static List<String> stored() {
        List<String> stored = new ArrayList<>();
        for (Object konto : App.get(AccountRepository.class).findAccounts(1)) {
            stored.add(((Konto) konto).getKontoNr());
        }
        return stored;
    }

    /** The account numbers of the list's rows, top down. */
    private static List<String> rows(DragSortListView list) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            numbers.add(((KontoValue) list.getItemAtPosition(i)).kontoNr.getValue());
        }
        return numbers;
    }

    @Test
    public void aDropBelowTheFirstRowStoresTheNewOrder() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_accounts);
        StandInHome.addSecondLogin(start);
        DragSortListView list = start.top().findViewById(R.id.accounts_list);
        start.until(() -> rows(list).size() == 3, 30000);
        List<String> before = rows(list);
        assertEquals(3, before.size());

        list.moveItem(0, 2);
        start.waitFor(1000);
        assertEquals(before, rows(list));

        list.moveItem(2, 1);
        List<String> after = Arrays.asList(before.get(0), before.get(2), before.get(1));
        start.until(() -> after.equals(rows(list)) && after.equals(stored()), 30000);
        assertEquals(after, rows(list));
        assertEquals(after, stored());
    }

    @Test
    public void aWritableCardIsOrderedBeforeAReadOnlyOne() {
        Konto readOnly = new Konto();
        readOnly.setProductType("KREDITKARTE");
        readOnly.setName("Business");
        readOnly.setIsWritable(false);
        Konto writable = new Konto();
        writable.setProductType("KREDITKARTE");
        writable.setName("Visa");
        writable.setIsWritable(true);
        App.get(KontoDao.class).insertInTx(readOnly, writable);
        App.get(AccountRepository.class).updateOrder(new ArrayList<>(Arrays.asList(readOnly, writable)));
        assertTrue(writable.getOrder() < readOnly.getOrder());
    }

    @Test
    public void aCardAccountExpandsToItsCards() throws Exception {
        StandInHome.importAccounts(new UserId("4444444444", UserId.UserIdType.ACCOUNT_NR), "44444");
        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_accounts);
        String card = AccountRepository.formatIban("4111111111111111") + "  #accountNumberText";
        assertFalse(start.screenTexts().contains(card));

        start.run("tap:" + App.context.getString(R.string.accounts_expand_credit_card_account));
        start.until(() -> start.screenTexts().contains(card), 30000);
        assertTrue(start.screenTexts().contains(card));
        assertTrue(start.screenTexts().contains(
                App.context.getString(R.string.accounts_collapse_credit_card_account) + "  #toggle_button"));
    }

    @Test
    public void aHiddenAccountIsShownAgainFromItsRowMenu() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_accounts);
        StandInHome.rowMenu(start, 1, R.string.account_menu_hide);
        // A hidden account stays in the list, without its last update.
        start.until(() -> start.screenTexts().contains(
                App.context.getString(R.string.accounts_last_update_disabled) + "  #last_account_update_time"), 30000);
        assertTrue(start.screenTexts().contains(
                App.context.getString(R.string.accounts_last_update_disabled) + "  #last_account_update_time"));

        StandInHome.rowMenu(start, 1, R.string.account_menu_show);
        start.until(() -> App.get(AccountRepository.class).findByKontoNr("1234567891").getIsAktiv()
                && start.screenTexts().contains("+" + AmountFormatter.formatEuro(6520.40) + "  #summary_balance"), 30000);
        assertTrue(App.get(AccountRepository.class).findByKontoNr("1234567891").getIsAktiv());
        assertTrue(start.screenTexts().contains("+" + AmountFormatter.formatEuro(6520.40) + "  #summary_balance"));
    }
}
