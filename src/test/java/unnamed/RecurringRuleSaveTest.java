package unnamed;

import static unnamed.StandInHome.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.start.Start;

/**
 * From the side menu's recurring bookings, a new rule with its amount, counted in the
 * forecast, gets a category and a filter on the booking text, a debit's amount and the account
 * picked by its name in their screens, each section opened by its header; the text's section,
 * removed at its question right after typing, leaves the filter, typed text and all, the amount's
 * question dismissed with back keeps the amount, and "Fertig" stores the rule with that filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class RecurringRuleSaveTest {

    @Test
    public void newRuleIsStoredWithItsCategoryAndFilter() throws Exception {
        DaoSession session = App.get(DaoSession.class);
        Kategorie housing = new Kategorie();
        housing.setName("Wohnen");
        session.getKategorieDao().insert(housing);

        Start start = StandInHome.menu(R.string.side_menu_recurring);
        HomeActivity home = (HomeActivity) start.top();
        find(home.getSupportFragmentManager(), RecurringBookingsFragment.class).requireView()
                .findViewById(R.id.recurring_add_button).performClick();
        StandInHome.settle();
        RecurringTxEditFragment editor = find(home.getSupportFragmentManager(), RecurringTxEditFragment.class);
        editor.nameEdit.setText("Miete");
        editor.amountEdit.setAmount(750.0);

        editor.requireView().findViewById(R.id.recurring_tx_edit_view_2).performClick();
        StandInHome.settle();
        CategorySelectorFragment selector = find(home.getSupportFragmentManager(), CategorySelectorFragment.class);
        Start.views(selector.requireView(), View.class, v -> v.getTag() instanceof CategorySelectorFragment.BaseRow
                && ((CategorySelectorFragment.BaseRow) v.getTag()).categoryId == housing.getId()).get(0).performClick();
        StandInHome.settle();

        // counted in the forecast, the rule shows its filter row
        editor.requireView().findViewById(R.id.forecast_check_box).performClick();
        StandInHome.settle();
        assertTrue(editor.requireView().findViewById(R.id.filter_text).isShown());
        start.run("click:filter_text");
        FilterEditFragment filter = find(home.getSupportFragmentManager(), FilterEditFragment.class);
        assertFalse(filter.accountSpinner.isShown());
        // a debit of 750,00 € (the sign's minus unticks its plus), the imported accounts by the names they show
        start.run("click:searchHeader; type:searchEdit=Miete Mai; tap:Suchbegriff; tap:Löschen; click:amountHeader;"
                + " type:amountFromEdit=750; click:negativeRadio; click:accountHeader; click:accountListSpinner; tap:Sparkonto;"
                + " tap:Betrag; back; menu:action_save");

        // "Fertig" in the action bar
        androidx.appcompat.widget.Toolbar bar = (androidx.appcompat.widget.Toolbar) home.findViewById(androidx.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().findItem(R.id.date_picker_view).isEnabled());
        bar.getMenu().performIdentifierAction(R.id.date_picker_view, 0);
        List<RecurringTxRule> rules = null;
        for (int i = 0; i < 100 && (rules == null || rules.isEmpty()); i++) {
            StandInHome.settle();
            rules = session.getRecurringTxRuleDao().loadAll();
        }
        assertEquals(1, rules.size());
        RecurringTxRule rule = rules.get(0);
        assertEquals("Miete", rule.getName());
        assertEquals(housing.getId(), rule.getCategoryId());
        Filter stored = session.getFilterDao().load(rule.getFilterId());
        assertNull(stored.getSearchTokens());
        assertEquals(-750.0, stored.getAmountMin(), 0.0);
        assertEquals(App.get(AccountRepository.class).findByIban("DE23100100100123456791").getId(), stored.getAccountId());
    }

    @Test
    public void filterLoadsDeepWithItsAccount() {
        DaoSession session = App.get(DaoSession.class);
        Konto konto = new Konto();
        konto.setKontoNr("555000");
        session.getKontoDao().insert(konto);
        Filter filter = new Filter(null, -750.0, null, null, null, konto.getId(), null);
        session.getFilterDao().insert(filter);
        assertEquals("555000", session.getFilterDao().loadDeep(filter.getId()).getAccount().getKontoNr());
    }
}
