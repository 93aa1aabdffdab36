package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;

/**
 * The stored recurring-transaction rules as the sync reads them.
 */
public class RecurringRuleStore {
    public final RecurringTxRuleDao dao = App.get(RecurringTxRuleDao.class);

    /** A null id returns null without a query; limit(1) keeps unique() to one row. */
    public RecurringTxRule findByObjectId(String objectId) {
        if (objectId == null) {
            return null;
        }
        return dao.queryBuilder().where(RecurringTxRuleDao.Properties.ObjectId.eq(objectId)).limit(1).unique();
    }

    /** The rule that uses the given filter, or null. */
    public RecurringTxRule findRuleForFilter(Long filterId) {
        if (filterId == null) {
            return null;
        }
        return dao.queryBuilder().where(RecurringTxRuleDao.Properties.FilterId.eq(filterId)).limit(1).unique();
    }
}
