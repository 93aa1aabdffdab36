package unnamed;

import static unnamed.StandInHome.find;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.start.Start;

/** The filter editor's payee row opens the contact search, and a stored payee picked there shows in the editor. */
@RunWith(RobolectricTestRunner.class)
public class PayeeSearchTest {

    @Test
    public void pickedPayeeShowsInTheFilterEditor() throws Exception {
        Bankkontakt payee = new Bankkontakt();
        payee.setName("Haus Verwaltung");
        payee.setIban("DE12500105170648489890");
        App.get(DaoSession.class).getBankkontaktDao().insert(payee);

        HomeActivity home = StandInHome.openFromSideMenu(RecurringBookingsFragment.class);
        StandInHome.settle();
        FilterEditFragment filter = StandInHome.openFilterEditor(home);
        filter.requireView().findViewById(R.id.selectContact).performClick();
        StandInHome.settle();
        SearchContactFragment search = find(home.getSupportFragmentManager(), SearchContactFragment.class);
        Start.views(search.requireView(), RadioButton.class, v -> v.getText().toString().startsWith("Haus Verwaltung"))
                .get(0).performClick();
        StandInHome.settle();

        assertEquals("Haus Verwaltung", ((TextView) filter.requireView().findViewById(R.id.bankNameText)).getText().toString());
        assertEquals(StringUtils3.format("DE12500105170648489890"), filter.bankCodeText.getText().toString());
    }
}
