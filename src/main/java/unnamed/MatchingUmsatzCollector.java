/*
 * Receives categorization results from CategorizationEngine and tallies the transactions belonging
 * to one recurring rule into a StatisticsLoader. Each callback whose recurring-rule id equals the
 * stored one loads every given transaction and skips missing or non-editable ones. It then adds to
 * the loader's count, amount sum and kept latest transaction, which StatisticsApplier later turns
 * into prognoses.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.Collection;

public class MatchingUmsatzCollector implements CategorizationEngine.CategorizationUpdater {

    public final StatisticsLoader loader;
    public final UmsatzDao umsatzDao;
    public final long ruleId;
    public final TransactionActions transactionActions;

    public MatchingUmsatzCollector(StatisticsLoader loader, Long ruleId) {
        this.loader = loader;
        umsatzDao = App.get(UmsatzDao.class);
        this.ruleId = ruleId;
        transactionActions = App.get(TransactionActions.class);

    }

    @Override
    public void updateCategories(Collection<Long> transactionIds, CategorySource categorizationMode, Long autoKategorieId, Long recurringTxRuleId, Long categorizationRuleId) {
        // A null recurringTxRuleId is read as -1, so while the editor has no rule id (ruleId -1),
        // updates that carry no rule id are counted.
        if (ruleId == ObjectUtils2.longOrDefault(recurringTxRuleId, -1L)) {
            // only updates for the rule being edited are counted
            for (Long transactionId : transactionIds) {
                Umsatz umsatz = umsatzDao.load(transactionId);
                if (umsatz != null && transactionActions.isEditableUmsatz(umsatz)) {
                    loader.matchCount++;
                    loader.amountSum += umsatz.getBetrag();
                    // The kept transaction is replaced whenever the comparator orders the new one
                    // before it.
                    if (loader.lastUmsatz == null || TransactionActions.dateDescComparator.compare(loader.lastUmsatz, umsatz) > 0) {
                        loader.lastUmsatz = umsatz;
                    }
                }
            }
        }
    }
}
