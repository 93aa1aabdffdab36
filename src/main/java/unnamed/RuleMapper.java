package unnamed;

import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.RecurringTxRule;

/**
 * Turns a local RecurringTxRule and its Filter into the TransactionSearchParams the sync sends,
 * naming the account and the category by their object ids.
 */
public class RuleMapper {
    public final AccountIdLookup accounts;
    public final CategoryIdLookup categories;
    public final RuleIdLookup rules;

    public RuleMapper(AccountIdLookup accounts, CategoryIdLookup categories, RuleIdLookup rules) {
        this.accounts = accounts;
        this.categories = categories;
        this.rules = rules;
    }

    /** A null rule maps to null; a rule without a filter sends no filter values. */
    public TransactionSearchParams toRule(RecurringTxRule rule) {
        if (rule == null) {
            return null;
        }
        Filter filter = rule.getFilter();
        TransactionSearchParams.Period[] periods = TransactionSearchParams.Period.values();
        Integer period = rule.getPeriod();
        TransactionSearchParams.SearchTokenType[] tokenTypes = TransactionSearchParams.SearchTokenType.values();
        Integer tokenType = filter != null ? filter.getSearchTokenTypeId() : null;
        return new TransactionSearchParams(
                rule.getSortOrder(),
                AmountFormatter.toBigDecimal(rule.getAmount()),
                rule.getDateOfFirstTransaction() != null ? rule.getDateOfFirstTransaction().getTime() : null,
                rule.getName(),
                // Stored period codes follow the order of Period; an unknown code is UNKNOWN.
                period != null && period >= 0 && period < periods.length ? periods[period] : TransactionSearchParams.Period.UNKNOWN,
                ObjectUtils2.isEqual(RuleHandler.PROGNOSIS_AVERAGE, rule.getPrognosisType())
                        ? TransactionSearchParams.ForecastType.AVERAGE : TransactionSearchParams.ForecastType.LAST,
                categories.resolveName(rule.getCategoryId(), null),
                filter != null ? AmountFormatter.toBigDecimal(filter.getAmountMin()) : null,
                filter != null ? AmountFormatter.toBigDecimal(filter.getAmountMax()) : null,
                filter != null ? filter.getSearchTokens() : null,
                tokenType != null && tokenType >= 0 && tokenType < tokenTypes.length ? tokenTypes[tokenType] : null,
                filter != null ? accounts.resolveObjectId(filter.getAccountId(), null) : null,
                filter != null ? filter.getBankContactIban() : null);
    }
}
