package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Applies received recurring-transaction rules (RULE) to the RecurringTxRule table and the Filter
 * each rule matches transactions with, keyed by object id. A rule waits until its account and
 * category are stored.
 */
public class RuleHandler implements SyncCallbacks<TransactionSearchParams> {
    /** Prognosis codes of RecurringTxRule: 1 takes the last amount, 0 the average. */
    public static final int PROGNOSIS_LAST = 1;
    public static final int PROGNOSIS_AVERAGE = 0;

    public final RecurringRuleStore rules;
    public final KontoStore accounts;
    public final CategoryRepository categories;
    public final FilterDao filterDao = App.get(FilterDao.class);

    public RuleHandler(RecurringRuleStore rules, KontoStore accounts, CategoryRepository categories) {
        this.rules = rules;
        this.accounts = accounts;
        this.categories = categories;
    }

    @Override
    public List<ActionPredicate> query(TransactionSearchParams data, DataCategory category, String objectId) {
        List<ActionPredicate> missing = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getAccountId()) && accounts.find(data.getAccountId()) == null) {
            missing.add(new ValidationIssue(data.getAccountId(), DataCategory.ACCOUNT));
        }
        if (!TextUtils.isEmpty(data.getCategoryId()) && categories.findCategoryByObjectId(data.getCategoryId()) == null) {
            missing.add(new ValidationIssue(data.getCategoryId(), DataCategory.CATEGORY));
        }
        return missing;
    }

    /** Updates the rule with this object id and its filter in place, or inserts new ones. */
    @Override
    public void save(String objectId, TransactionSearchParams data) {
        RecurringTxRule rule = rules.findByObjectId(objectId);
        boolean isNew = rule == null;
        if (isNew) {
            rule = new RecurringTxRule();
            rule.setObjectId(objectId);
            rule.setIsProvidedBySystem(false);
        }
        Filter filter = rule.getFilterId() != null ? filterDao.load(rule.getFilterId()) : null;
        boolean newFilter = filter == null;
        if (newFilter) {
            filter = new Filter();
        }
        filter.setAmountMin(AmountFormatter.fromBigDecimal(data.getAmountMin()));
        filter.setAmountMax(AmountFormatter.fromBigDecimal(data.getAmountMax()));
        filter.setSearchTokens(data.getSearchTokens());
        // SearchTokenType lists the search modes in the order of their stored ids.
        filter.setSearchTokenTypeId(data.getSearchTokenType() != null ? data.getSearchTokenType().ordinal() : null);
        Konto konto = TextUtils.isEmpty(data.getAccountId()) ? null : accounts.find(data.getAccountId());
        filter.setAccountId(konto != null ? konto.getId() : null);
        filter.setBankContactIban(data.getBankContactIban());
        if (newFilter) {
            filterDao.insert(filter);
        } else {
            filterDao.update(filter);
        }

        rule.setFilterId(filter.getId());
        rule.setAmount(AmountFormatter.fromBigDecimal(data.getAmount()));
        rule.setDateOfFirstTransaction(data.getDateOfFirstTransaction() != null ? new Date(data.getDateOfFirstTransaction()) : null);
        rule.setName(data.getName());
        // Period lists the periods in the order of their stored codes (RecurrencePeriod), UNKNOWN last.
        TransactionSearchParams.Period period = data.getPeriod() != null ? data.getPeriod() : TransactionSearchParams.Period.UNKNOWN;
        rule.setPeriod(period.ordinal());
        rule.setPrognosisType(data.getForecastType() == TransactionSearchParams.ForecastType.AVERAGE ? PROGNOSIS_AVERAGE : PROGNOSIS_LAST);
        Kategorie kategorie = TextUtils.isEmpty(data.getCategoryId()) ? null : categories.findCategoryByObjectId(data.getCategoryId());
        rule.setCategoryId(kategorie != null ? kategorie.getId() : null);
        rule.setSortOrder(ObjectUtils2.orDefault(data.getSortOrder(), 0L));
        if (isNew) {
            rules.dao.insert(rule);
        } else {
            rules.dao.update(rule);
        }
    }

    /** Removes the rule and its filter. */
    @Override
    public void delete(String objectId) {
        RecurringTxRule rule = rules.findByObjectId(objectId);
        if (rule != null) {
            Long filterId = rule.getFilterId();
            rules.dao.delete(rule);
            if (filterId != null) {
                filterDao.deleteByKey(filterId);
            }
        }
    }
}
