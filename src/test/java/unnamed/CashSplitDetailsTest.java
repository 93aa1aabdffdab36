package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * D7 on the split screen as a user works it: the category row opens the category choice, the note
 * row the note editor, and the action bar's accept item stores the split with both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CashSplitDetailsTest {

    /** Selects an item of the action bar's menu as shown, as a user's tap on it does. */
    private static void tapBarItem(Start start, int id) throws Exception {
        ((Toolbar) start.top().findViewById(R.id.action_bar)).getMenu().performIdentifierAction(id, 0);
        start.settle();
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
    }
}
