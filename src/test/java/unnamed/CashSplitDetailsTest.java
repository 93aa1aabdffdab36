package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * The split screen as a user works it: two splits off stand-in user 7000000001's withdrawal leave a rest that
 * keeps the sum; a cash expense from the side menu is booked off the withdrawal the user picks; the category row
 * opens the category choice, the note row the note editor, and the action bar's accept item stores the split with
 * both; deleting a split gives its amount back to the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CashSplitDetailsTest {

    /** Selects an item of the action bar's menu as shown, as a user's tap on it does. */
    private static void tapBarItem(Start start, int id) throws Exception {
        ((Toolbar) start.top().findViewById(R.id.action_bar)).getMenu().performIdentifierAction(id, 0);
        start.settle();
    }

    private static final String WITHDRAWAL = "Geldautomat Hauptstrasse";

    /** Lets the refresh that a saved split starts (the home screen's data) run to its end. */
    private static void awaitRefresh(Start start) throws Exception {
        start.waitFor(2000);
        StandInHome.awaitImportEnd(start);
    }

    /** The shown amounts of the withdrawal's parts in the bookings list. */
    private static List<String> parts(Start start) {
        List<String> texts = start.screenTexts();
        List<String> amounts = new ArrayList<>();
        for (int i = 0; i + 2 < texts.size(); i++) {
            if (texts.get(i).equals(WITHDRAWAL + "  #transaction_primary_text")) {
                amounts.add(texts.get(i + 2));
            }
        }
        return amounts;
    }

    @Test
    public void secondSplitKeepsTheSum() throws Exception {
        Start start = StandInHome.loggedIn(new UserId("7000000001", UserId.UserIdType.ACCOUNT_NR), "70001");
        StandInHome.menu(start, R.string.side_menu_transactions);
        start.run("tap:" + WITHDRAWAL);
        tapBarItem(start, R.id.menu_transaction_split_add);
        StandInHome.choose(start, "2");
        StandInHome.choose(start, "0");
        tapBarItem(start, R.id.menu_item_accept);
        // the booking's detail shows the rest; its split screen offers what is left, and no more
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(-80.0) + "  #singlebookingfragment_amount"), 30000);
        tapBarItem(start, R.id.menu_transaction_split_add);
        assertEquals(App.context.getString(R.string.new_cash_remaining, AmountFormatter.formatEuro(-80.0)),
                ((TextView) start.top().findViewById(R.id.new_cash_remaining)).getText().toString());
        StandInHome.choose(start, "9");
        StandInHome.choose(start, "0");
        tapBarItem(start, R.id.menu_item_accept);
        assertTrue(start.screenTexts().toString(), start.screenTexts().toString().contains(
                App.context.getString(R.string.new_cash_error_range, AmountFormatter.formatEuro(-80.0))));
        StandInHome.choose(start, "←");
        StandInHome.choose(start, "←");
        StandInHome.choose(start, "3");
        StandInHome.choose(start, "5");
        tapBarItem(start, R.id.menu_item_accept);
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(-45.0) + "  #singlebookingfragment_amount"), 30000);

        start.back();
        start.until(() -> parts(start).size() == 3, 30000);
        assertEquals(Arrays.asList(AmountFormatter.formatEuro(-35.0), AmountFormatter.formatEuro(-20.0), AmountFormatter.formatEuro(-45.0)).toString(),
                parts(start).toString().replace("  #transaction_amount_text", ""));
        awaitRefresh(start);
    }

    @Test
    public void cashExpenseFromTheSideMenuIsBookedOffTheWithdrawal() throws Exception {
        Start start = StandInHome.loggedIn(new UserId("7000000001", UserId.UserIdType.ACCOUNT_NR), "70001");
        StandInHome.menu(start, R.string.new_cash_title);
        StandInHome.choose(start, "3");
        StandInHome.choose(start, "0");
        // the withdrawal to book from, then its category and the note
        start.run("tap:" + App.context.getString(R.string.new_bank_title) + "; tap:" + WITHDRAWAL + "; wait:500; tap:Lebensmittel; wait:500; type:edit=Bäcker");
        tapBarItem(start, R.id.menu_save_edit);
        tapBarItem(start, R.id.menu_item_accept);

        // back on the home screen, the expense and what is left of the withdrawal
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(-70.0) + "  #text_amount"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(AmountFormatter.formatEuro(-30.0) + "  #text_amount"));
        Umsatz expense = App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq(WITHDRAWAL),
                UmsatzDao.Properties.Betrag.eq(-30.0)).unique();
        assertEquals("Lebensmittel", expense.getKategorie().getName());
        assertEquals("Bäcker", expense.getNotiz());
        awaitRefresh(start);
    }

    @Test
    public void deletedSplitGivesItsAmountBackToTheRest() {
        UmsatzDao dao = App.get(UmsatzDao.class);
        Umsatz parent = new Umsatz();
        parent.setBetrag(-100.0);
        dao.insert(parent);
        parent.setOriginalbuchungId(parent.getId());
        dao.update(parent);
        Umsatz rest = new Umsatz();
        rest.setBetrag(-45.0);
        rest.setOriginalbuchungId(parent.getId());
        rest.setTeilbuchungRest(Boolean.TRUE);
        dao.insert(rest);
        Umsatz kept = new Umsatz();
        kept.setBetrag(-20.0);
        kept.setTeilbuchungId(parent.getId());
        kept.setOriginalbuchungId(parent.getId());
        dao.insert(kept);
        Umsatz deleted = new Umsatz();
        deleted.setBetrag(-35.0);
        deleted.setTeilbuchungId(parent.getId());
        deleted.setOriginalbuchungId(parent.getId());
        dao.insert(deleted);

        App.get(TransactionActions.class).deleteSplitBooking(new ArrayList<>(), dao.load(deleted.getId()));

        assertEquals(-80.0, dao.load(rest.getId()).getBetrag(), 0.001);
        assertEquals(-100.0, dao.load(parent.getId()).getBetrag(), 0.001);
    }

    /** Receives the booking changes that the bus posts. */
    public static class ChangeReceiver {
        final List<EntityChange.UmsatzChange> changes = new CopyOnWriteArrayList<>();

        @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.DISPATCHER)
        public void onChange(EntityChange.UmsatzChange change) {
            changes.add(change);
        }
    }

    @Test
    public void recategorizedBookingPostsItsOldAndNewCategory() throws Exception {
        Umsatz rest = new Umsatz();
        rest.setBetrag(-45.0);
        App.get(UmsatzDao.class).insert(rest);
        Long before = rest.getKategorieId();
        Kategorie food = new Kategorie();
        food.setName("Lebensmittel");
        App.get(KategorieDao.class).insert(food);
        ChangeReceiver receiver = new ChangeReceiver();
        App.getEventBus().register(receiver);

        new TransactionActions.CategorizationBatch().updateCategories(Collections.singletonList(rest.getId()),
                CategorySource.SYSTEM_RULE, food.getId(), null, null);
        StandInHome.until(() -> !receiver.changes.isEmpty(), 5000);
        App.getEventBus().unregister(receiver);

        assertEquals(1, receiver.changes.size());
        assertEquals(before, receiver.changes.get(0).oldValue.getKategorieId());
        assertEquals(food.getId(), receiver.changes.get(0).newValue.getKategorieId());
    }

    @Test
    public void splitKeepsTheChosenCategoryAndNote() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_transactions);
        start.run("tap:Miete Dezember");
        tapBarItem(start, R.id.menu_transaction_split_add);
        StandInHome.choose(start, "5");
        StandInHome.choose(start, "0");
        String category = ((TextView) start.top().findViewById(R.id.new_cash_category)).getText().toString();
        start.run("tap:" + category + "; wait:500; tap:Lebensmittel; wait:500");
        start.run("tap:" + App.context.getString(R.string.cash_add_notiz) + "; wait:500; type:edit=Bäcker");
        tapBarItem(start, R.id.menu_save_edit);
        tapBarItem(start, R.id.menu_item_accept);
        start.until(() -> App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq("Miete Dezember"),
                UmsatzDao.Properties.Betrag.eq(-50.0)).count() == 1, 30000);

        Umsatz split = App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq("Miete Dezember"),
                UmsatzDao.Properties.Betrag.eq(-50.0)).unique();
        assertEquals("Lebensmittel", split.getKategorie().getName());
        assertEquals("Bäcker", split.getNotiz());
        awaitRefresh(start);
    }
}
