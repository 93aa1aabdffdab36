/*
 * Builds forecast transactions from recurring-transaction rules and maintains the data around
 * those rules, using DAOs looked up through App. generateForecastUmsaetze selects eligible rules,
 * projects each rule's occurrences over a date range with addPeriod, drops occurrences already
 * covered by a real transaction that the categorization engine attributes to the rule (weekly
 * rules also consult hasPendingPreviousOccurrence), and turns the rest into ForecastUmsatz entries
 * sorted with BY_BOOKING_DATE. deleteRulesForAccounts detaches filters, rules, proposals and
 * transactions from accounts. The remaining helpers count rules and proposals and compute the next
 * sort order.
 */
package unnamed;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.ForecastUmsatz;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposalDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import net.sqlcipher.database.SQLiteDatabase;

public class RecurringTxHelper {
    /**
     * Orders transactions by booking date, earliest first; equal dates compare as 0.
     */
    public static final Comparator<Umsatz> BY_BOOKING_DATE = new Comparator() {
        @Override // java.util.Comparator
        public final int compare(Object obj, Object obj2) {
            Umsatz o1 = (Umsatz) obj;
            Umsatz o2 = (Umsatz) obj2;
            if (o1.getBuchungstag().after(o2.getBuchungstag())) {
                return 1;
            }
            return o1.getBuchungstag().before(o2.getBuchungstag()) ? -1 : 0;
        }
    };

    /**
     * Moves cal by add periods: a week is 7 days, a quarter 3 months and a half year 6 months, and
     * a negative add moves backwards. Month and year steps follow Calendar.add, which keeps the
     * day inside the target month, so January 31 plus one month gives the last day of February.
     * Any other period, UNKNOWN included, leaves cal unchanged. This is why
     * generateForecastUmsaetze skips UNKNOWN rules, because its stepping loops would otherwise
     * never advance.
     */
    public static void addPeriod(Calendar cal, RecurrencePeriod period, int add) {
        switch (period) {
            case WEEKLY:
                cal.add(Calendar.DAY_OF_MONTH, add * 7);
                return;
            case MONTHLY:
                cal.add(Calendar.MONTH, add);
                return;
            case QUARTERLY:
                cal.add(Calendar.MONTH, add * 3);
                return;
            case HALF_YEARLY:
                cal.add(Calendar.MONTH, add * 6);
                return;
            case YEARLY:
                cal.add(Calendar.YEAR, add);
                return;
            default:
                return;
        }
    }

    /**
     * Returns the real transactions assigned to the rule, also filtered by TransactionActions'
     * nonZeroAmountCondition. The id -1 is the "no rule" value that deleteRulesForAccounts writes,
     * so it returns an empty list without querying.
     */
    public static List<Umsatz> getUmsatzListByRuleId(long id) {
        if (id == -1) {
            return Collections.emptyList();
        }
        QueryBuilder<Umsatz> transactionQuery = App.get(UmsatzDao.class).queryBuilder();
        transactionQuery.where(App.get(TransactionActions.class).nonZeroAmountCondition());
        transactionQuery.where(UmsatzDao.Properties.RecurringTxRuleId.eq(id));
        return transactionQuery.list();
    }

    /** The sort order after the highest one stored, so a new rule goes last; 0 with no rules. */
    public long nextSortOrder() {
        RecurringTxRule last = App.get(RecurringTxRuleDao.class).queryBuilder()
                .orderDesc(RecurringTxRuleDao.Properties.SortOrder).limit(1).unique();
        return last == null ? 0L : last.getSortOrder() + 1L;
    }

    /**
     * Counts the proposals that remain after RecurringRuleHelper.filterRejectedProposals adds its
     * conditions to the query; both has... checks below are built on this count.
     */
    public static long countRuleProposals() {
        QueryBuilder<RecurringTxRuleProposal> proposalQuery = App.get(RecurringTxRuleProposalDao.class).queryBuilder();
        RecurringRuleHelper.filterRejectedProposals(proposalQuery, null);
        return proposalQuery.count();
    }

    /**
     * Looks back in one-week windows [currentDate - 7 days, currentDate) at this rule's
     * transactions. Two or more in a window give true and none gives false. Exactly one gives
     * false if it lies exactly on the window start; otherwise the search repeats with the window
     * start as the new currentDate. Example: from March 15 with one transaction on March 10, the
     * next window is March 1 to March 8, and two transactions there give true.
     */
    public static boolean hasPendingPreviousOccurrence(RecurringTxRule rule, Calendar currentDate) {
        QueryBuilder<Umsatz> transactionQuery = App.get(DaoSession.class).getUmsatzDao().queryBuilder();
        Calendar lowerBoundary = DateUtils2.copyCalendar(currentDate);
        Calendar upperBoundary = DateUtils2.copyCalendar(currentDate);
        lowerBoundary.add(Calendar.DAY_OF_MONTH, -7);
        // The lower bound is inclusive (ge) and the upper bound exclusive (lt), so a transaction
        // exactly on the lower bound counts in this window and also ends the recursion.
        transactionQuery.where(UmsatzDao.Properties.RecurringTxRuleId.eq(rule.getId()), UmsatzDao.Properties.Buchungstag.ge(lowerBoundary.getTime()), UmsatzDao.Properties.Buchungstag.lt(upperBoundary.getTime()), TransactionActions.originalOrChildCondition());
        List<Umsatz> transaction = transactionQuery.build().list();
        if (transaction.size() > 1) {
            return true;
        }
        if (transaction.size() == 1 && !transaction.get(0).getBuchungstag().equals(lowerBoundary.getTime())) {
            return hasPendingPreviousOccurrence(rule, lowerBoundary);
        }
        return false;
    }

    public static boolean hasNoRulesOrProposals() {
        return countRuleProposals() == 0 && App.get(RecurringTxRuleDao.class).count() == 0;
    }

    public static boolean hasProposalsButNoRules() {
        return countRuleProposals() > 0 && App.get(RecurringTxRuleDao.class).count() == 0;
    }

    /**
     * Cuts the link between the given accounts and recurring-rule data. Filters tied to the
     * accounts lose their account id. Filters that are then empty are deleted with their rules;
     * the others are updated and keep their rules. Every transaction assigned to any rule of these
     * filters is reset to uncategorized, with category and rule id -1. Proposals on these filters
     * are deleted together with the filters they use. Returns false, changing nothing, when no
     * filter references the accounts.
     */
    public boolean deleteRulesForAccounts(Collection<Konto> accounts) {
        FilterDao filterDao = App.get(FilterDao.class);
        RecurringTxRuleDao ruleDao = App.get(RecurringTxRuleDao.class);
        RecurringTxRuleProposalDao proposalDao = App.get(RecurringTxRuleProposalDao.class);
        UmsatzDao transactionDao = App.get(UmsatzDao.class);
        // Null accounts and accounts without an id are skipped.
        Set<Long> accountIds = new HashSet<>(accounts.size());
        Iterator<Konto> it = accounts.iterator();
        while (it.hasNext()) {
            Konto account = it.next();
            if (!(account == null || account.getId() == null)) {
                accountIds.add(account.getId());
            }
        }
        List<Filter> filters = filterDao.queryBuilder().where(FilterDao.Properties.AccountId.in(accountIds)).list();
        if (filters.isEmpty()) {
            return false;
        }
        Set<Long> filterIds = new HashSet<>();
        for (Filter filter : filters) {
            filterIds.add(filter.getId());
        }
        Set<Long> emptyFilterIds = new HashSet<>();
        List<RecurringTxRule> rules = ruleDao.queryBuilder().where(RecurringTxRuleDao.Properties.FilterId.in(filterIds)).list();
        // Ids of every rule on the affected filters, collected before anything is deleted, so
        // transactions of rules that survive are reset as well.
        Set<Long> recurringRuleIds = new HashSet<>();
        for (RecurringTxRule ruleIdObject : rules) {
            recurringRuleIds.add(ruleIdObject.getId());
        }
        List<Filter> filterData = new ArrayList<>(filters);
        Iterator<Filter> filterIt = filterData.iterator();
        while (filterIt.hasNext()) {
            Filter filter = filterIt.next();
            // isEmpty is evaluated with the account id already cleared; filters it reports as
            // empty are kept out of the update and collected for deletion instead.
            filter.setAccountId(null);
            if (filter.isEmpty()) {
                filterIt.remove();
                emptyFilterIds.add(filter.getId());
            }
        }
        if (!filterData.isEmpty()) {
            filterDao.updateInTx(filterData);
        }
        // Collects the filter ids deleted at the end: the empty filters now, and later the filters
        // used by the deleted proposals.
        Set<Long> rulesToDelete = new HashSet<>();
        rulesToDelete.addAll(emptyFilterIds);
        List<Umsatz> transactions = transactionDao.queryBuilder().where(UmsatzDao.Properties.RecurringTxRuleId.in(recurringRuleIds)).list();
        if (!transactions.isEmpty()) {
            for (Umsatz transaction : transactions) {
                transaction.setCategorizationMode(CategorySource.UNCATEGORIZED);
                transaction.setKategorieId(-1L);
                transaction.setRecurringTxRuleId(-1L);
            }
            transactionDao.updateInTx(transactions);
        }
        Set<Long> ruleIdsToDelete = new HashSet<>();
        for (RecurringTxRule ruleObject : rules) {
            if (emptyFilterIds.contains(ruleObject.getFilterId())) {
                ruleIdsToDelete.add(ruleObject.getId());
            }
        }
        if (!ruleIdsToDelete.isEmpty()) {
            ruleDao.deleteByKeyInTx(ruleIdsToDelete);
        }
        // Proposals are deleted whether or not their filter became empty, and their filter ids
        // join the final deletion.
        List<RecurringTxRuleProposal> deleteProposals = proposalDao.queryBuilder().where(RecurringTxRuleProposalDao.Properties.FilterId.in(filterIds)).list();
        for (RecurringTxRuleProposal proposal : deleteProposals) {
            rulesToDelete.add(proposal.getFilterId());
        }
        proposalDao.deleteInTx(deleteProposals);
        filterDao.deleteInTx(filterDao.queryBuilder().where(FilterDao.Properties.Id.in(rulesToDelete)).list());
        return true;
    }

    /**
     * Returns forecast transactions for occurrences of recurring rules in range that no real
     * transaction covers yet, sorted by booking date. A non-null account or cat narrows which
     * rules take part.
     */
    public ArrayList<Umsatz> generateForecastUmsaetze(DateRange range, Konto account, Long cat) {
        Calendar beginRange;
        Calendar endRange;
        // A missing bound on either side means the whole current month in DateUtils2.TIME_ZONE:
        // from day 1 with the time cleared to the month's last day. That last day is read before
        // day 1 is set, and setEndOfDay below extends it to the end of that day.
        if (range.start == null || range.end == null) {
            TimeZone tz = DateUtils2.TIME_ZONE;
            beginRange = Calendar.getInstance(tz);
            endRange = Calendar.getInstance(tz);
            int max = beginRange.getActualMaximum(Calendar.DAY_OF_MONTH);
            beginRange.set(Calendar.DAY_OF_MONTH, 1);
            DateUtils2.clearTime(beginRange);
            endRange.set(Calendar.DAY_OF_MONTH, max);
        } else {
            beginRange = DateUtils2.copyCalendar(range.start);
            endRange = DateUtils2.copyCalendar(range.end);
        }
        DateUtils2.applyZone(beginRange, DateUtils2.TIME_ZONE);
        DateUtils2.setEndOfDay(endRange);
        ArrayList<Umsatz> umsaetze = new ArrayList<>();
        ArrayList<RecurringTxRule> rules = new ArrayList<>();
        QueryBuilder<RecurringTxRule> builder = App.get(RecurringTxRuleDao.class).queryBuilder();
        builder.orderDesc(RecurringTxRuleDao.Properties.SortOrder);
        for (RecurringTxRule ruleObject : builder.list()) {
            // A rule is eligible when its period is known, it has a filter id and a category id of
            // 0 or more, and it is not system-provided; a null flag counts as not provided.
            if (ruleObject.getPeriod().intValue() != RecurrencePeriod.UNKNOWN.code && ruleObject.getFilterId() != null && ObjectUtils2.longOrDefault(ruleObject.getCategoryId(), -1L) > -1 && !ObjectUtils2.booleanOrDefault(ruleObject.getIsProvidedBySystem(), false)) {
                // cat is compared by absolute value, so -12 and 12 select the same category's
                // rules.
                if (cat != null && !ObjectUtils2.nullSafeEquals(ruleObject.getCategoryId(), Math.abs(cat.longValue()))) {
                    continue;
                }
                if (!(account == null || account.getId() == null)) {
                    Long accountId = account.getId();
                    Filter filter = ruleObject.getFilter();
                    // A rule whose filter is missing or has no positive account id is attributed
                    // to the account of the newest transaction overall, ordered by booking date
                    // and then Ordnungsnummer. The rule is kept only if that account matches the
                    // requested one.
                    if (filter == null || ObjectUtils2.longOrDefault(filter.getAccountId(), -1L) <= 0) {
                        QueryBuilder<Umsatz> latestQuery = App.get(UmsatzDao.class).queryBuilder();
                        latestQuery.orderDesc(UmsatzDao.Properties.Buchungstag);
                        latestQuery.orderDesc(UmsatzDao.Properties.Ordnungsnummer);
                        latestQuery.where(App.get(TransactionActions.class).nonZeroAmountCondition());
                        latestQuery.limit(1);
                        List<Umsatz> umsaetzeListe = latestQuery.list();
                        Long ruleAccountId = !umsaetzeListe.isEmpty() ? umsaetzeListe.get(0).getKontoId() : null;
                        if (!ObjectUtils2.nullSafeEquals(accountId, ruleAccountId)) {
                            continue;
                        }
                    } else if (!ObjectUtils2.nullSafeEquals(accountId, filter.getAccountId())) {
                        continue;
                    }
                }
                rules.add(ruleObject);
            }
        }
        Iterator<RecurringTxRule> ruleIterator = rules.iterator();
        while (ruleIterator.hasNext()) {
            RecurringTxRule currentRule = ruleIterator.next();
            ArrayList<Calendar> dates = new ArrayList<>();
            TimeZone tz = DateUtils2.TIME_ZONE;
            Calendar today = Calendar.getInstance(tz);
            // today comes from DateHolder.getLast rather than the clock. It drives the start shift
            // below and the 7-day cutoff applied later.
            today.setTime(App.get(DateHolder.class).getLast());
            DateUtils2.applyZone(today, tz);
            Calendar filterBegin = DateUtils2.copyCalendar(beginRange);
            DateUtils2.applyZone(filterBegin, tz);
            Calendar filterEnd = DateUtils2.copyCalendar(endRange);
            DateUtils2.applyZone(filterEnd, tz);
            Calendar cal = DateUtils2.toCalendar(currentRule.getDateOfFirstTransaction());
            cal.setTimeZone(tz);
            cal.get(Calendar.YEAR);
            DateUtils2.clearTime(cal);
            // When the range starts after today, the search start moves to the rule's first
            // transaction date; otherwise it stays at the range start.
            if (!filterBegin.after(today)) {
                filterBegin.equals(today);
            } else {
                filterBegin.setTimeInMillis(cal.getTimeInMillis());
            }
            // The stored period code is used as an index into RecurrencePeriod.values(), so codes
            // have to follow the enum's declaration order.
            RecurrencePeriod period = RecurrencePeriod.values()[currentRule.getPeriod().intValue()];
            Calendar temp = DateUtils2.copyCalendar(cal);
            // For weekly rules the anchor steps back one week at a time while it is after the
            // range start and at least 7 days (by daysBetween) away from it. Example: first
            // transaction March 29 and range start March 1 gives 29, 22, 15, 8, then 1, which is
            // not after the start. Anchors that end up before the first transaction are removed
            // later by the millis >= first check.
            if (period == RecurrencePeriod.WEEKLY) {
                while (temp.after(filterBegin) && DateUtils2.daysBetween(filterBegin.getTime(), temp.getTime()) >= 7) {
                    temp.add(Calendar.WEEK_OF_MONTH, -1);
                }
            }
            List<Calendar> occurences = new ArrayList<>();
            Calendar calculate = DateUtils2.copyCalendar(temp);
            DateUtils2.applyZone(calculate, DateUtils2.TIME_ZONE);
            Calendar begin = DateUtils2.copyCalendar(filterBegin);
            DateUtils2.applyZone(begin, DateUtils2.TIME_ZONE);
            Calendar end = DateUtils2.copyCalendar(filterEnd);
            DateUtils2.applyZone(end, DateUtils2.TIME_ZONE);
            // An anchor before the range start is advanced period by period and set back to the
            // last occurrence at or before the start. Example: monthly, anchor January 15, start
            // March 1. The step from January 15 to February 15 does not span March 1, the step
            // from February 15 to March 15 does, so the walk resumes at February 15. If the end
            // comes first, calculate stays at or past the end.
            if (calculate.before(begin)) {
                while (calculate.before(end) && !calculate.equals(end)) {
                    Calendar last = DateUtils2.copyCalendar(calculate);
                    addPeriod(calculate, period, 1);
                    if ((begin.after(last) || begin.equals(last)) && begin.before(calculate)) {
                        calculate.setTime(last.getTime());
                        break;
                    }
                }
            }
            // Collects every occurrence from calculate up to, but not including, end; a step that
            // lands exactly on end adds end itself. With end March 31 the example above yields
            // February 15 and March 15.
            while (calculate.before(end) && !calculate.equals(end)) {
                Calendar previous = DateUtils2.copyCalendar(calculate);
                addPeriod(calculate, period, 1);
                occurences.add(previous);
            }
            if (calculate.equals(end)) {
                occurences.add(end);
            }
            Iterator<Calendar> earlyIterator = occurences.iterator();
            while (earlyIterator.hasNext()) {
                // Occurrences more than 6 days before the range start are dropped: February 15
                // goes, while February 25 would stay, since 6 days later is March 3.
                if (begin.after(DateUtils2.addDays(earlyIterator.next(), 6))) {
                    earlyIterator.remove();
                }
            }
            if (!occurences.isEmpty()) {
                long start = filterBegin.getTimeInMillis();
                long finish = filterEnd.getTimeInMillis();
                long first = currentRule.getDateOfFirstTransaction().getTime();
                Iterator<Calendar> rangeIterator = occurences.iterator();
                while (rangeIterator.hasNext()) {
                    Calendar occurrence = rangeIterator.next();
                    long millis = occurrence.getTimeInMillis();
                    // An occurrence survives only if it lies within [filterBegin, filterEnd], is
                    // not before the rule's first transaction, and gives daysBetween(occurrence,
                    // today) below 7.
                    if (!(start <= millis && millis <= finish && millis >= first) || DateUtils2.daysBetween(occurrence.getTime(), today.getTime()) >= 7) {
                        rangeIterator.remove();
                    }
                }
                if (!occurences.isEmpty()) {
                    // One engine per rule, so its allowed account ids are loaded at most once per
                    // rule and reused for every candidate.
                    CategorizationEngine engine = new CategorizationEngine();
                    // Ids of transactions already matched to an occurrence of this rule. The query
                    // excludes them, so one transaction cannot cover two occurrences.
                    ArrayList<Long> categorizedUmsaetze = new ArrayList<>();
                    Iterator<Calendar> occurrenceIterator = occurences.iterator();
                    while (occurrenceIterator.hasNext()) {
                        Calendar next = occurrenceIterator.next();
                        Calendar week0Begin = Calendar.getInstance();
                        Calendar week0End = Calendar.getInstance();
                        List<Umsatz> transactions = null;
                        week0Begin.setTime(next.getTime());
                        // Each occurrence searches for real transactions booked within 6 days on
                        // either side of it.
                        week0Begin.add(Calendar.DAY_OF_MONTH, -6);
                        week0End.setTime(next.getTime());
                        week0End.add(Calendar.DAY_OF_MONTH, 6);
                        Date fromDate = week0Begin.getTime();
                        Date toDate = week0End.getTime();
                        QueryBuilder<Umsatz> queryBuilder = App.get(UmsatzDao.class).queryBuilder();
                        queryBuilder.where(queryBuilder.and(UmsatzDao.Properties.Buchungstag.ge(fromDate), UmsatzDao.Properties.Buchungstag.le(toDate), UmsatzDao.Properties.Id.notIn(categorizedUmsaetze), TransactionActions.originalOrChildCondition()));
                        transactions = queryBuilder.list();
                        List<Umsatz> candidates = new ArrayList<>();
                        if (transactions != null) {
                            Iterator<Umsatz> transactionIterator = transactions.iterator();
                            while (true) {
                                if (!transactionIterator.hasNext()) {
                                    break;
                                }
                                Umsatz transaction = transactionIterator.next();
                                // Transactions with no rule (null or -1) all become candidates,
                                // and those assigned to another rule are skipped. A transaction
                                // already assigned to this rule replaces all candidates and ends
                                // the scan for non-weekly rules. For weekly rules it does so when
                                // booked on or after the occurrence, or when booked before it
                                // while hasPendingPreviousOccurrence reports true; otherwise the
                                // scan goes on.
                                if (transaction.getRecurringTxRuleId() != null && transaction.getRecurringTxRuleId().longValue() != -1) {
                                    if (transaction.getRecurringTxRuleId().equals(currentRule.getId())) {
                                        if (currentRule.getPeriod().intValue() != RecurrencePeriod.WEEKLY.code) {
                                            candidates = Collections.singletonList(transaction);
                                            break;
                                        }
                                        if (!transaction.getBuchungstag().equals(next.getTime()) && !transaction.getBuchungstag().after(next.getTime())) {
                                            if (hasPendingPreviousOccurrence(currentRule, next)) {
                                                candidates = Collections.singletonList(transaction);
                                                break;
                                            }
                                        } else {
                                            candidates = Collections.singletonList(transaction);
                                            break;
                                        }
                                    }
                                } else {
                                    candidates.add(transaction);
                                }
                            }
                        } else {
                            candidates = new ArrayList<>();
                        }
                        Umsatz matchedTransaction = null;
                        Iterator<Umsatz> candidateIterator = candidates.iterator();
                        while (true) {
                            if (!candidateIterator.hasNext()) {
                                break;
                            }
                            Umsatz candidate = candidateIterator.next();
                            boolean doesMatch = false;
                            // A rule without a filter never matches, so every one of its remaining
                            // occurrences becomes a forecast.
                            if (currentRule.getFilter() != null) {
                                if (engine.allowedAccountIds == null) {
                                    engine.allowedAccountIds = App.get(AccountRepository.class).getAllAccountIds();
                                }
                                CategorizationEngine.RuleCriteria singleRuleCriteria = new CategorizationEngine.RuleCriteria(currentRule);
                                // The stored criteria are reloaded for every candidate, and this
                                // rule's own criteria are put into that list through addOrReplace.
                                List<CategorizationEngine.RuleCriteria> ruleCriteria = engine.loadRules();
                                engine.addOrReplace(ruleCriteria, singleRuleCriteria);
                                CategorizationEngine.TransactionRow transactionRow = new CategorizationEngine.TransactionRow();
                                transactionRow.fromUmsatz(candidate);
                                // The candidate matches only if this rule's criteria is the first one that applies
                                Iterator<CategorizationEngine.RuleCriteria> criteriaIterator = ruleCriteria.iterator();
                                while (criteriaIterator.hasNext()) {
                                    CategorizationEngine.RuleCriteria criteria = criteriaIterator.next();
                                    if (engine.matches(transactionRow, criteria)) {
                                        doesMatch = criteria == singleRuleCriteria;
                                        break;
                                    }
                                    // Criteria after this rule's own are never tested.
                                    if (criteria == singleRuleCriteria) {
                                        break;
                                    }
                                }
                            }
                            if (doesMatch) {
                                matchedTransaction = candidate;
                                break;
                            }
                        }
                        // A matched transaction means this occurrence already happened; an
                        // unmatched occurrence date is kept for a forecast.
                        if (matchedTransaction != null) {
                            categorizedUmsaetze.add(matchedTransaction.getId());
                        } else {
                            dates.add(next);
                        }
                    }
                }
            }
            // The forecast amount is the rule's stored amount (0.0 if null). When the rule has
            // assigned transactions, DateFormatter.calculatePrognosis over them with the rule's
            // prognosis type replaces it.
            if (!dates.isEmpty()) {
                List<Umsatz> input = getUmsatzListByRuleId(currentRule.getId());
                double averageAmount = ObjectUtils2.doubleOrDefault(currentRule.getAmount(), 0.0d);
                if (!(input == null || input.size() <= 0)) {
                    averageAmount = DateFormatter.calculatePrognosis(currentRule.getPrognosisType(), input);
                }
                for (Calendar occurrence : dates) {
                    ForecastUmsatz forecastUmsatz = new ForecastUmsatz(Double.valueOf(averageAmount), currentRule, occurrence.getTime());
                    forecastUmsatz.setKategorie(currentRule.getCategory());
                    forecastUmsatz.setRecurringTxRule(currentRule);
                    forecastUmsatz.setBuchungstag(occurrence.getTime());
                    umsaetze.add(forecastUmsatz);
                }
            }
        }
        // Rules were processed in descending sort order. The sort here orders all forecasts by
        // date, and because Collections.sort is stable, equal dates keep that rule order.
        Collections.sort(umsaetze, BY_BOOKING_DATE);
        return umsaetze;
    }

    /**
     * Returns computeNextSortOrder, run directly when this thread already holds the database lock,
     * for example inside an open transaction, and otherwise inside its own transaction.
     * endTransaction in finally commits only once setTransactionSuccessful has been reached; an
     * exception rolls the transaction back.
     */
    public long nextSortOrderInTransaction() {
        SQLiteDatabase db = App.get(SQLiteDatabase.class);
        computeNextSortOrder();
        if (db.isDbLockedByCurrentThread()) {
            return computeNextSortOrder();
        }
        db.beginTransaction();
        try {
            long result = computeNextSortOrder();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs two aggregates over RECURRING_TX_RULE, one on Id and one on SortOrder. A null or 0 Id
     * result gives 0; otherwise the result is the SortOrder value, with null read as 0, plus 1, so
     * 4 becomes 5.
     */
    public final long computeNextSortOrder() {
        SqlCipherHelper helper = App.get(SqlCipherHelper.class);
        Long maxId = helper.aggregateLong("RECURRING_TX_RULE", 5, RecurringTxRuleDao.Properties.Id, null);
        Long maxOrder = helper.aggregateLong("RECURRING_TX_RULE", 2, RecurringTxRuleDao.Properties.SortOrder, null);
        if (ObjectUtils2.longOrDefault(maxId, 0L) == 0) {
            return 0;
        }
        return ObjectUtils2.longOrDefault(maxOrder, 0L) + 1;
    }
}
