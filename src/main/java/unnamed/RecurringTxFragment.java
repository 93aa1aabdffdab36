package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.Umsatz;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Preview of a recurring rule: the bookings of the list that the rule, given as "rule" or stored
 * under "ruleId", would be the first to match.
 */
public class RecurringTxFragment extends TransactionListFragment {
    public static final int NO_FLAGS = 0;
    public static final int FLAG_NONE = 0;

    @Override
    public Collection<Umsatz> filterTransactions(String filter) {
        List<Umsatz> matched = new ArrayList<Umsatz>();
        Bundle args = getArguments();
        RecurringTxRule rule = args == null ? null : args.containsKey("rule")
                ? (RecurringTxRule) args.getSerializable("rule")
                : App.get(RecurringTxRuleDao.class).load(args.getLong("ruleId"));
        if (rule == null) {
            return matched;
        }
        CategorizationEngine engine = new CategorizationEngine();
        for (Umsatz umsatz : super.filterTransactions(filter)) {
            if (engine.applyRule(Collections.singletonList(umsatz), rule)) {
                matched.add(umsatz);
            }
        }
        return matched;
    }
}
