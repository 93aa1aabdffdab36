package unnamed;

import static unnamed.StandInHome.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.Umsatz;

/**
 * The rule list (Settings, recurring bookings) shows a rule with the amount of its
 * latest booking, and its add action opens the editor for a new rule.
 */
@RunWith(RobolectricTestRunner.class)
public class RecurringRuleListTest {

    @Test
    public void ruleShowsItsLatestAmountAndAddOpensTheEditor() throws Exception {
        DaoSession session = App.get(DaoSession.class);
        Konto konto = new Konto();
        session.getKontoDao().insert(konto);
        RecurringTxRule rent = new RecurringTxRule();
        rent.setName("Miete");
        rent.setPeriod(RecurrencePeriod.MONTHLY.code);
        rent.setPrognosisType(RecurringTxRuleEditor.PrognosisType.LAST_VALUE.code);
        session.getRecurringTxRuleDao().insert(rent);
        double[] amounts = {-700.0, -750.0};
        for (int i = 0; i < amounts.length; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.MONTH, i - 2);
            Umsatz umsatz = new Umsatz();
            umsatz.setKontoId(konto.getId());
            umsatz.setBetrag(amounts[i]);
            umsatz.setBuchungstag(day.getTime());
            umsatz.setRecurringTxRuleId(rent.getId());
            session.getUmsatzDao().insert(umsatz);
        }

        Bundle args = new Bundle();
        args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", RecurringRuleListFragment.class);
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), MasterDetailFragment.class, args)).setup().get();
        RecurringRuleListFragment list = null;
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = find(host.getSupportFragmentManager(), RecurringRuleListFragment.class);
            if (list != null && list.viewModel != null && !list.viewModel.ruleItems.isEmpty()) {
                break;
            }
            Thread.sleep(25);
        }
        assertEquals("Miete", list.viewModel.ruleItems.get(0).name);
        assertEquals(AmountFormatter.formatEuro(-750.0), list.viewModel.ruleItems.get(0).amountText);

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_rule));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(host.getSupportFragmentManager(), RecurringTxEditFragment.class));
    }
}
