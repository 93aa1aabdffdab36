package unnamed;

import de.welnezo.finanzassistent.model.RecurringTxRule;

public class RuleIdLookup implements LookupResolver.RuleLookup, TransactionModelFactory.RecurringRuleResolver {
    public final RecurringRuleStore store;

    public RuleIdLookup(RecurringRuleStore store) {
        this.store = store;
    }

    @Override
    public Long resolveId(String objectId) {
        RecurringTxRule rule = store.findByObjectId(objectId);
        return rule != null ? rule.getId() : null;
    }
}
