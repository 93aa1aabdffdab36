package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * The bookings, opened from the side menu with what the import brought from the stand-in: the
 * search, the choice of accounts, one booking's note, category and menu, and the split from a
 * row's context menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TransactionListTest {

    private static final String RENT = "Miete Dezember  #transaction_primary_text";
    private static final String SALARY = "Gehalt November  #transaction_primary_text";

    private static Umsatz rent() {
        return App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq("Miete Dezember")).unique();
    }

    @Test
    public void searchFindsABookingByPayeeOnly() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_transactions);
        start.until(() -> start.screenTexts().contains(SALARY), 30000);
        assertTrue(start.screenTexts().contains(SALARY));

        start.run("click:search_button; type:search_src_text=Verwaltung");
        start.until(() -> start.screenTexts().contains(RENT) && !start.screenTexts().contains(SALARY), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains(RENT));
        assertFalse(texts.contains(SALARY));

        start.run("type:search_src_text=Urlaub");
        start.until(() -> !start.screenTexts().toString().contains("#transaction_primary_text"), 30000);
        assertFalse(start.screenTexts().toString().contains("#transaction_primary_text"));
    }

    @Test
    public void chosenAccountsLimitTheBookings() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_transactions);
        // The first account of the dialog, the Girokonto, is unticked; the Sparkonto stays.
        start.run("click:account_selector_button");
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(App.context.getString(R.string.dialog_text_cancel) + "  #dialog_button_cancel"));
        start.run("click:checkBox; click:ok");
        start.until(() -> !start.screenTexts().contains(RENT), 30000);
        assertFalse(start.screenTexts().contains(RENT));
    }

    @Test
    public void noteOfABookingIsSaved() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_transactions);
        start.run("tap:Miete Dezember; type:singlebookingfragment_note=Nebenkosten");
        Shadows.shadowOf(start.top()).clickMenuItem(R.id.singleBookingfragment_menu_save);
        start.until(() -> "Nebenkosten".equals(rent().getNotiz()), 30000);

        Umsatz rent = App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq("Miete Dezember")).unique();
        assertEquals("Nebenkosten", rent.getNotiz());
    }

    @Test
    public void bookingGetsTheChosenCategory() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_transactions);
        start.run("tap:Miete Dezember; click:singleBookingfragment_categoryRow; wait:500; tap:Lebensmittel");
        start.until(() -> rent().getKategorie() != null && "Lebensmittel".equals(rent().getKategorie().getName())
                && start.screenTexts().contains("Lebensmittel  #singlebookingfragment_category"), 30000);

        Umsatz rent = App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq("Miete Dezember")).unique();
        assertEquals("Lebensmittel", rent.getKategorie().getName());
        assertTrue(start.screenTexts().contains("Lebensmittel  #singlebookingfragment_category"));
    }

    @Test
    public void bookingMenuOpensTheSplitScreen() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_transactions);
        start.run("tap:Miete Dezember");
        Shadows.shadowOf(start.top()).clickMenuItem(R.id.menu_transaction_split_add);
        start.until(() -> start.screenTexts().contains("Haus Verwaltung  #new_cash_search_title"), 30000);
        assertTrue(start.screenTexts().contains("Haus Verwaltung  #new_cash_search_title"));
    }

    @Test
    public void splitFromTheContextMenuKeepsTheSum() throws Exception {
        Start start = StandInHome.menu(R.string.side_menu_transactions);
        start.run("click:transaction_menu");
        StandInHome.choose(start, App.context.getString(R.string.transaction_menu_split_add));
        for (String key : new String[]{"1", "0", "0"}) {
            StandInHome.choose(start, key);
        }
        Shadows.shadowOf(start.top()).clickMenuItem(R.id.menu_item_accept);
        start.until(() -> App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq("Miete Dezember")).count() == 3, 30000);

        List<Umsatz> all = App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq("Miete Dezember")).list();
        // The parent, its rest and the new split of 100: rest and split add up to the parent.
        double sum = 0;
        for (Umsatz part : all) {
            if (part.getOriginalbuchungId() != null && !part.getOriginalbuchungId().equals(part.getId())) {
                sum += part.getBetrag();
            }
        }
        assertEquals(3, all.size());
        assertEquals(-579.60, sum, 0.001);
    }
}
