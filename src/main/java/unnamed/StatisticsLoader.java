/*
 * Counts the transactions that match the editor's current filter and gathers their amount sum and
 * latest transaction, off the main thread. In EDIT mode it previews the rule through a
 * CategorizationEngine whose updater, a MatchingUmsatzCollector, writes into this object's
 * counters; in DETAIL mode it reads the transactions bound to the rule directly. It then posts a
 * StatisticsApplier to the main thread to publish the result.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.Umsatz;

import java.util.List;

public class StatisticsLoader implements Runnable {

    public final RecurringTxRuleEditor editor;

    /**
     * Counters written by this loader or its MatchingUmsatzCollector and read by
     * StatisticsApplier; a new loader is made per refresh, so they start at zero.
     */
    public int matchCount;
    public double amountSum;
    public Umsatz lastUmsatz;

    public StatisticsLoader(RecurringTxRuleEditor editor) {
        this.editor = editor;

        matchCount = 0;
        amountSum = 0;
        lastUmsatz = null;
    }

    @Override
    public void run() {
        Long ruleId = editor.getRuleId();

        Filter tmpFilterForValidating = new Filter();
        editor.filterEditor.applyTo(tmpFilterForValidating);

        // An empty filter skips matching, so the applier sees zero matches and clears the
        // prognoses.
        if (!tmpFilterForValidating.isEmpty()) {

            MatchingUmsatzCollector matchingUmsatzCollector = new MatchingUmsatzCollector(this, ruleId);

            if (editor.mode.getValue() == RecurringTxRuleEditor.Mode.EDIT) {
                // in EDIT mode, get matching transactions from CategorizationEngine
                CategorizationEngine eng = new CategorizationEngine();
                eng.includeUncategorized = false;
                // A preview rule is built so no stored rule or filter is loaded or changed.
                RecurringTxRule tmpRule = editor.buildRule(true);
                eng.previewRule = new CategorizationEngine.RuleCriteria(tmpRule);
                eng.skipAutoCategorization = true;
                eng.updater = matchingUmsatzCollector;
                eng.executor = CategorizationEngine.DEFAULT_EXECUTOR;
                eng.runCategorization();
            } else {
                // in DETAIL mode, get matching transactions from RecurringTxHelper
                List<Umsatz> lst = RecurringTxHelper.getUmsatzListByRuleId(editor.ruleId);
                matchCount = lst.size();
                for (Umsatz umsatz : lst) {
                    amountSum += umsatz.getBetrag();
                    if (lastUmsatz == null || TransactionActions.dateDescComparator.compare(lastUmsatz, umsatz) > 0) {
                        lastUmsatz = umsatz;
                    }
                }
            }
        }
        StatisticsApplier statsApplier = new StatisticsApplier(this);
        // Posted even when the filter was empty, so the loading indicator is hidden in that case
        // too.
        App.runOnMainThread(statsApplier);
    }
}
