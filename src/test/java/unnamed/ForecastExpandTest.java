package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static unnamed.StandInHome.find;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * Monthly rules saved for the salary and the rent of stand-in user 7000000001 are listed from the side menu and
 * make the forecast that the home screen's card opens; tapping a forecast group shows its entries right below it,
 * and tapping it again hides them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ForecastExpandTest {

    /** The fragment once the screen shows it, which on a busy machine may take more than one settle. */
    private static <T extends Fragment> T shown(Start start, FragmentManager fm, Class<T> type) throws Exception {
        start.until(() -> find(fm, type) != null && find(fm, type).getView() != null, 30000);
        return find(fm, type);
    }

    /** On the shown recurring bookings, a new monthly rule in the category of its name for the bookings holding that name. */
    private static void saveMonthlyRule(Start start, String name) throws Exception {
        FragmentManager fm = ((HomeActivity) start.top()).getSupportFragmentManager();
        RecurringBookingsFragment empty = find(fm, RecurringBookingsFragment.class);
        if (empty != null) {
            empty.requireView().findViewById(R.id.recurring_add_button).performClick();
        } else {
            find(fm, RecurringRuleListFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_add_rule));
        }
        start.settle();
        RecurringTxEditFragment editor = shown(start, fm, RecurringTxEditFragment.class);
        editor.nameEdit.setText(name);
        editor.requireView().findViewById(R.id.recurring_tx_edit_view_2).performClick();
        start.settle();
        long category = App.get(KategorieDao.class).queryBuilder().where(KategorieDao.Properties.Name.eq(name)).unique().getId();
        Start.views(shown(start, fm, CategorySelectorFragment.class).requireView(), View.class, v -> v.getTag() instanceof CategorySelectorFragment.BaseRow
                && ((CategorySelectorFragment.BaseRow) v.getTag()).categoryId == category).get(0).performClick();
        start.settle();
        editor.forecastCheckBox.performClick();
        editor.periodSpinner.setSelection(RecurrencePeriod.MONTHLY.position);
        editor.requireView().findViewById(R.id.filter_text).performClick();
        start.settle();
        FilterEditFragment filter = shown(start, fm, FilterEditFragment.class);
        filter.requireView().findViewById(R.id.searchHeader).performClick();
        filter.searchTextEdit.setText(name);
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        start.settle();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.date_picker_view));
        // the rule is stored, and the editor closes once the save's result comes back to it
        start.until(() -> App.get(RecurringTxRuleDao.class).queryBuilder().where(RecurringTxRuleDao.Properties.Name.eq(name)).count() == 1
                && !editor.isAdded(), 30000);
        // the bookings are categorised again, and so linked to the rule
        StandInHome.awaitImportEnd(start);
    }

    @Test
    public void savedRulesAreListedAndForecast() throws Exception {
        Start start = StandInHome.loggedIn(new UserId("7000000001", UserId.UserIdType.ACCOUNT_NR), "70001");
        StandInHome.menu(start, R.string.side_menu_recurring);
        saveMonthlyRule(start, "Gehalt");
        saveMonthlyRule(start, "Miete");

        StandInHome.menu(start, R.string.side_menu_recurring);
        // the list shows the rules once it has loaded them
        start.until(() -> start.screenTexts().contains("Gehalt  #title") && start.screenTexts().contains("Miete  #title"), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains("Gehalt  #title") && texts.contains("Miete  #title"));
        assertFalse(texts.toString().contains(App.context.getString(R.string.recurring_placeholder_name)));

        start.back();
        start.run("click:account_forecast_date");
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(2100.0) + "  #value"), 30000);
        texts = start.screenTexts();
        // balance, income, costs: one salary and one rent payment are due before the month ends
        int income = texts.indexOf(AmountFormatter.formatEuro(2100.0) + "  #value");
        assertTrue(texts.toString(), income > 0);
        assertEquals(AmountFormatter.formatEuro(-579.60) + "  #value", texts.get(income + 2));
    }

    @Test
    public void groupOpensAndClosesBelowItself() {
        ForecastAdapter adapter = new ForecastAdapter();
        TitledItem rent = new TitledItem("Rent", -700.0, false);
        TitledItem phone = new TitledItem("Phone", -30.0, true);
        ForecastRecord balance = new ForecastRecord(ForecastType.Balance.INSTANCE, 1000.0, null, null, false);
        ForecastRecord expenses = new ForecastRecord(ForecastType.Expenditure.INSTANCE, -730.0, Arrays.asList(rent, phone), null, false);
        ForecastRecord income = new ForecastRecord(ForecastType.Income.INSTANCE, 2000.0, null, null, false);
        adapter.items.addAll(Arrays.asList(balance, expenses, income));

        new ExpandItemClickListener(adapter, expenses, 1).onClick(null);
        assertTrue(expenses.closed);
        assertEquals(Arrays.asList(balance, expenses, rent, phone, income), adapter.items);
        assertEquals(2, adapter.getItemViewType(2));
        assertEquals(1, adapter.getItemViewType(1));

        new ExpandItemClickListener(adapter, expenses, 1).onClick(null);
        assertFalse(expenses.closed);
        assertEquals(3, adapter.getItemCount());
        assertSame(income, adapter.items.get(2));
    }
}
