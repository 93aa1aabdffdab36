package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Event;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.start.Start;

/**
 * The cockpit, opened from the side menu, sums a category's bookings of the month
 * only and marks a budget over its limit as exceeded; deleting a category lists the rules that
 * use it.
 */
@RunWith(RobolectricTestRunner.class)
public class CockpitTest {

    private DaoSession session;
    private Konto konto;
    private Kategorie food;

    @Before
    public void setUp() {
        session = App.get(DaoSession.class);
        konto = new Konto();
        konto.setKontoNr("1234567890");
        session.getKontoDao().insert(konto);
        food = new Kategorie();
        food.setName("Lebensmittel");
        session.getKategorieDao().insert(food);
    }

    private void book(double amount, int monthOffset, int day) {
        Calendar date = Calendar.getInstance(DateUtils2.calendarZone);
        date.add(Calendar.MONTH, monthOffset);
        date.set(Calendar.DAY_OF_MONTH, day);
        date.set(Calendar.HOUR_OF_DAY, 12);
        Umsatz umsatz = new Umsatz();
        umsatz.setKontoId(konto.getId());
        umsatz.setKategorieId(food.getId());
        umsatz.setBetrag(amount);
        umsatz.setBuchungstag(date.getTime());
        session.getUmsatzDao().insert(umsatz);
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type, BudgetType mode) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && (mode == null || ((CategoryListFragment) f).mVm.mode.getValue() == mode)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type, mode);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Opens the cockpit from the side menu and waits until the given tab has listed the category. */
    private CategoryListFragment openCockpit(boolean budgetTab) throws InterruptedException {
        HomeActivity home = StandInHome.openFromSideMenu(CockpitPagerFragment.class);
        if (budgetTab) {
            find(home.getSupportFragmentManager(), CockpitPagerFragment.class, null).viewPager.setCurrentItem(1);
        }
        BudgetType mode = budgetTab ? BudgetType.BUDGET : BudgetType.BALANCE;
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CategoryListFragment list = find(home.getSupportFragmentManager(), CategoryListFragment.class, mode);
            if (list != null && list.mVm.findCategory(food.getId()) != null && list.mVm.pendingLoads.getValue2() == 0) {
                return list;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the cockpit did not list the category");
    }

    private View row(CategoryListFragment list) {
        ListView listView = list.listView;
        int position = list.mVm.indexOfCategory(food.getId());
        return listView.getAdapter().getView(position + listView.getHeaderViewsCount(), null, listView);
    }

    @Test
    public void spendingOfAMonthSumsItsBookingsOnly() throws Exception {
        book(-20.0, 0, 1);
        book(-30.5, 0, 2);
        book(-100.0, -1, 15);
        Umsatz salary = new Umsatz();
        salary.setKontoId(konto.getId());
        salary.setBetrag(1500.0);
        salary.setBuchungstag(new java.util.Date());
        session.getUmsatzDao().insert(salary);

        CategoryListFragment list = openCockpit(false);

        assertEquals(-50.5, list.mVm.findCategory(food.getId()).spent, 0.001);
        assertEquals(AmountFormatter.formatEuro(-50.5), ((TextView) row(list).findViewById(R.id.amount_view)).getText().toString());
        // the balance header: net, income and expense of the month
        assertEquals(AmountFormatter.formatEuro(1449.5), list.balanceAmountView.getText().toString());
        assertEquals(AmountFormatter.formatEuro(1500.0), list.balanceIncomeView.getText().toString());
        assertEquals(AmountFormatter.formatEuro(-50.5), list.balanceExpenseView.getText().toString());
    }

    @Test
    public void reportingPeriodYearSumsTheYearsBookings() throws Exception {
        book(-20.0, 0, 1);
        Calendar now = Calendar.getInstance(DateUtils2.calendarZone);
        int otherMonth = now.get(Calendar.MONTH) == Calendar.JANUARY ? 1 : -1;
        book(-80.0, otherMonth, 1);
        CategoryListFragment list = openCockpit(false);
        assertEquals(-20.0, list.mVm.findCategory(food.getId()).spent, 0.001);

        list.requireView().findViewById(R.id.category_details_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryReportingFragment reporting = find(list.requireActivity().getSupportFragmentManager(), CategoryReportingFragment.class, null);
        reporting.listView.performItemClick(null, 3, 0);
        assertEquals(ReportPeriod.YEAR, reporting.getSelectedPeriod());
        reporting.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_apply_category));
        StandInHome.until(() -> list.mVm.findCategory(food.getId()).spent == -100.0, 30000);
        assertEquals(ReportPeriod.YEAR, list.mVm.period.getValue());
        assertEquals(-100.0, list.mVm.findCategory(food.getId()).spent, 0.001);
    }

    @Test
    public void newCategoryFromTheCockpitIsStoredAndListed() throws Exception {
        CategoryListFragment list = openCockpit(false);
        // the action bar's item
        androidx.appcompat.widget.Toolbar bar = list.requireActivity().findViewById(androidx.appcompat.R.id.action_bar);
        assertNotNull(bar.getMenu().findItem(R.id.fragment_menu_category_add));
        bar.getMenu().performIdentifierAction(R.id.fragment_menu_category_add, 0);
        shadowOf(Looper.getMainLooper()).idle();
        CategoryEditFragment editor = find(list.requireActivity().getSupportFragmentManager(), CategoryEditFragment.class, null);
        editor.iconTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryPickerFragment picker = find(list.requireActivity().getSupportFragmentManager(), CategoryPickerFragment.class, null);
        picker.nameInput.setText("Urlaub");
        android.widget.GridView grid = picker.requireView().findViewById(R.id.grid);
        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
        picker.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.date_picker_view));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(picker.errorView.getText()), "Urlaub", editor.model.category.name.getValue());
        editor.amountEdit.setAmount(50.0);
        editor.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.date_picker_view));
        Kategorie stored = null;
        for (int i = 0; i < 1200 && (stored == null || list.mVm.findCategory(stored.getId()) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            stored = App.get(CategoryHelper.class).findCategoryByName("Urlaub");
        }
        assertNotNull(String.valueOf(editor.nameErrorText.getText()) + "/" + editor.limitErrorText.getText() + "/" + editor.model.pendingOperations.getValue(), stored);
        assertEquals("Urlaub", list.mVm.findCategory(stored.getId()).name);
        assertEquals(50.0, App.get(BudgetLimitCalculator.class).findLimit(stored.getId(), 0).getValue(), 0.0);
    }

    @Test
    public void budgetOverItsLimitShowsAsExceeded() throws Exception {
        session.getBudgetLimitDao().insert(new BudgetLimit(null, 100.0, null, 0, food.getId()));
        book(-150.0, 0, 1);

        CategoryListFragment list = openCockpit(true);

        TextView amount = row(list).findViewById(R.id.amount_view);
        assertEquals(CategoryHelper.BudgetStatus.RED.color, amount.getCurrentTextColor());
    }

    @Test
    public void eventOverItsBudgetShowsAsExceeded() throws Exception {
        Event trip = new Event(null, 0, "Urlaub", new java.util.Date(), new java.util.Date());
        session.getEventDao().insert(trip);
        session.getBudgetLimitDao().insert(new BudgetLimit(null, 200.0, null, 1, trip.getId()));
        Umsatz hotel = new Umsatz();
        hotel.setKontoId(konto.getId());
        hotel.setBetrag(-250.0);
        hotel.setBuchungstag(new java.util.Date());
        hotel.setEventId(trip.getId());
        session.getUmsatzDao().insert(hotel);

        HomeActivity home = StandInHome.openFromSideMenu(CockpitPagerFragment.class);
        find(home.getSupportFragmentManager(), CockpitPagerFragment.class, null).viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        EventListFragment events = find(home.getSupportFragmentManager(), EventListFragment.class, null);

        View row = events.adapter.getView(0, null, events.listView);
        BudgetListAdapter.ViewHolder holder = (BudgetListAdapter.ViewHolder) row.getTag();
        assertEquals("Urlaub", holder.nameView.getText().toString());
        assertEquals(AmountFormatter.formatEuro(-250.0), holder.amountView.getText().toString());
        assertEquals(View.VISIBLE, holder.limitIconView.getVisibility());
        assertEquals(CategoryHelper.BudgetStatus.RED.color, holder.colorView.paint.getColor());
    }

    @Test
    public void deletingACategoryListsTheRulesThatUseIt() {
        RecurringTxRule rent = new RecurringTxRule();
        rent.setName("Wochenmarkt");
        rent.setPeriod(RecurrencePeriod.MONTHLY.value);
        rent.setCategoryId(food.getId());
        session.getRecurringTxRuleDao().insert(rent);

        android.os.Bundle args = new android.os.Bundle();
        args.putLong("data", food.getId());
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), DeleteCategoryFragment.class, args)).setup().get();
        DeleteCategoryFragment screen = (DeleteCategoryFragment) host.currentFragment;

        assertEquals(View.VISIBLE, screen.regularRulesView.getVisibility());
        assertTrue(texts(screen.regularRulesView).contains("[Wochenmarkt]"));

        shadowOf(host).clickMenuItem(R.id.menu_trash);
        assertNull(session.getKategorieDao().load(food.getId()));
        assertEquals(-1L, (long) session.getRecurringTxRuleDao().load(rent.getId()).getCategoryId());
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        for (TextView text : Start.views(v, TextView.class, t -> true)) {
            sb.append('[').append(text.getText()).append(']');
        }
        return sb.toString();
    }
}
