package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;

/**
 * G4: saving a new rule from the editor stores the rule with its filter, with an expenditure
 * stored as a negative amount.
 */
@RunWith(RobolectricTestRunner.class)
public class RecurringRuleSaveTest {

    @Test
    public void newRuleIsStoredWithItsFilter() {
        RecurringTxRuleEditor editor = new RecurringTxRuleEditor();
        editor.ruleName.setValue2("Miete");
        editor.isPeriodic.setValue2(true);
        editor.period.setValue2(RecurrencePeriod.MONTHLY);
        editor.hasAmount.setValue2(true);
        editor.amountSign.setValue2(RecurringTxRuleEditor.AmountSign.EXPENDITURE);
        editor.amount.setValue2(750.0);

        new SaveRecurringTxAction(editor).run();

        List<RecurringTxRule> rules = App.get(RecurringTxRuleDao.class).loadAll();
        assertEquals(1, rules.size());
        RecurringTxRule rule = rules.get(0);
        assertEquals("Miete", rule.getName());
        assertEquals(-750.0, rule.getAmount(), 0.0);
        assertNotNull(rule.getFilterId());
        assertEquals(rule.getId(), editor.getRuleId());
    }
}
