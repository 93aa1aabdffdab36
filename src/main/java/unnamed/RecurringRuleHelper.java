/*
 * Helpers for recurring-transaction rule proposals. They provide query conditions that hide
 * rejected proposals and find matching filters, date windows for matching bookings to expected
 * dates, and starters for RuleProposalService. DateWindow and IntervalMatch turn a slot date and a
 * RecurrencePeriod into millisecond bounds. filterActiveProposals reruns each proposal's filter
 * over stored bookings. Every service start goes through startServiceIntent, which chooses between
 * a foreground start and a normal start.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.recurring.proposals.RuleProposalService;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposalDao;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Helper class to find proposals and to start the proposal service
 */
public class RecurringRuleHelper {
    /**
     * Column names are read from the DAO property descriptors, so they follow the DAO definitions.
     */
    public static final String amountColumn = UmsatzDao.Properties.Betrag.columnName;
    public static final String accountIdColumn = UmsatzDao.Properties.KontoId.columnName;
    public static final String recurringRuleIdColumn = UmsatzDao.Properties.RecurringTxRuleId.columnName;
    public static final String originalBookingIdColumn = UmsatzDao.Properties.OriginalbuchungId.columnName;
    public static final String transactionBankContactIdColumn = UmsatzDao.Properties.BankkontaktId.columnName;
    public static final String bankContactIbanColumn = BankkontaktDao.Properties.Iban.columnName;
    public static final String bankContactIdColumn = BankkontaktDao.Properties.Id.columnName;

    /**
     * Holds the amount, label and description of a proposed rule
     */
    public static class RuleSummary {
        public final double amount;
        public final String label;
        public final String description;
        public RuleSummary(long count, double amount, String label, String description) {
            this.amount = amount;
            // A label that is null or shorter than three characters becomes "___", so "AB" is
            // replaced; a null description becomes an empty string.
            if (label == null || label.length() < 3) label = "___";
            this.label = label;
            if (description == null) description = "";
            this.description = description;
        }
    }


    public static class DateWindow {
        public Calendar startCalendar;
        public Calendar endCalendar;
        public long upperBoundMillis;
        public long lowerBoundMillis;
        public long startMidMillis;
        public long endMidMillis;
        /**
         * minGapMillis, minCount and maxCount are not set by the constructor and keep
         * Long.MAX_VALUE, 0 and 0 after construction.
         */
        public long minGapMillis = Long.MAX_VALUE;

        public int minCount = 0;
        public int maxCount = 0;

        public DateWindow(Calendar origin, RecurrencePeriod period) {
            Calendar start = DateUtils2.copy(origin);
            // startCalendar lies one period after origin and endCalendar one period before it.
            RecurringTxHelper.addPeriod(start, period, 1);
            this.startCalendar = start;

            Calendar end = DateUtils2.copy(origin);
            RecurringTxHelper.addPeriod(end, period, -1);
            this.endCalendar = end;


            // Each bound is halved before adding, which can land 1 ms below the true midpoint: for
            // 3 and 5 it gives 1 + 2 = 3 instead of 4.
            long delta = origin.getTimeInMillis() / 2;
            this.startMidMillis = start.getTimeInMillis() / 2 + delta;

            delta = origin.getTimeInMillis() / 2;
            this.endMidMillis = end.getTimeInMillis() / 2 + delta;


            // The upper and lower bounds are origin plus and minus marginDays calendar days.
            int margin = period.marginDays;
            Calendar upper = DateUtils2.copy(origin);
            upper.add(Calendar.DATE, margin);
            upperBoundMillis = upper.getTimeInMillis();

            Calendar lower = DateUtils2.copy(origin);
            lower.add(Calendar.DATE, -margin);
            lowerBoundMillis = lower.getTimeInMillis();
        }
    }

    /**
     * The bookings around one expected date (slot): the range reaches half way to the slots one
     * period before and after (start exclusive), the core is the slot plus or minus the period's
     * tolerance. A slot with no booking keeps the distance of half a period. A non-null limit
     * caps the range end.
     */
    public static class IntervalMatch {
        public final long rangeStart;
        public final long rangeEnd;
        public final long coreStart;
        public final long coreEnd;
        public int matchCount = 0;
        public int coreMatchCount = 0;
        public long minDistanceSquared;

        public IntervalMatch(Calendar slot, RecurrencePeriod period, Calendar limit) {
            DateWindow window = new DateWindow(slot, period);
            // rangeStart takes endMidMillis because endCalendar is the earlier of the two
            // neighbouring slots in DateWindow.
            rangeStart = window.endMidMillis;
            rangeEnd = limit == null ? window.startMidMillis : Math.min(window.startMidMillis, limit.getTimeInMillis());
            coreStart = addDays(slot, -period.toleranceDays).getTimeInMillis();
            coreEnd = addDays(slot, period.toleranceDays).getTimeInMillis();
            // Integer division rounds half the maximum interval up: 31 days gives 16 and a squared
            // distance of 256, while 30 days gives 15 and 225.
            long halfPeriodDays = (period.maxIntervalDays + 1) / 2;
            minDistanceSquared = halfPeriodDays * halfPeriodDays;
        }
    }

    /**
     * Shifts a calendar obtained from DateUtils2.copy by the given number of calendar days;
     * negative values go back in time.
     */
    public static Calendar addDays(Calendar src, int days) {
        Calendar out = DateUtils2.copy(src);
        out.add(Calendar.DATE, days);
        return out;
    }

    public static void filterRejectedProposals(QueryBuilder<RecurringTxRuleProposal> qb, Long accountId) {

        // The cut-off is one calendar month before now, in DateUtils2.calendarZone.
        Calendar oneMonthBefore = DateUtils2.currentCalendar();
        DateUtils2.applyZone(oneMonthBefore, DateUtils2.calendarZone);
        oneMonthBefore.add(Calendar.MONTH, -1);
        // Keeps proposals never rejected (count null or at most 0) and those rejected exactly once
        // at least a month ago. Two or more rejections hide a proposal for good.
        qb.where(qb.or(
                qb.or(RecurringTxRuleProposalDao.Properties.RejectionCount.isNull(),
                        RecurringTxRuleProposalDao.Properties.RejectionCount.le(0)),
                qb.and(RecurringTxRuleProposalDao.Properties.RejectionCount.eq(1),
                        RecurringTxRuleProposalDao.Properties.RejectionDate.le(oneMonthBefore.getTime()))
        ));
    }

    public static Set<Long> findMatchingFilterIds(Filter filter) {
        Filter w = filter;
        // Each filter field must match exactly, and a null or empty field matches only a stored
        // NULL, so an empty IBAN matches neither a stored IBAN nor a stored empty string.
        WhereCondition wc = App.get(FilterDao.class).queryBuilder().and(
                w.getAccountId() == null ?
                        FilterDao.Properties.AccountId.isNull() :
                        FilterDao.Properties.AccountId.eq(w.getAccountId()),
                TextUtils.isEmpty(w.getBankContactIban()) ?
                        FilterDao.Properties.BankContactIban.isNull() :
                        FilterDao.Properties.BankContactIban.eq(w.getBankContactIban()),
                w.getAmountMin() == null ? FilterDao.Properties.AmountMin.isNull() :
                        FilterDao.Properties.AmountMin.eq(w.getAmountMin()),
                w.getAmountMax() == null ? FilterDao.Properties.AmountMax.isNull() :
                        FilterDao.Properties.AmountMax.eq(w.getAmountMax()),
                TextUtils.isEmpty(w.getSearchTokens()) ? FilterDao.Properties.SearchTokens.isNull() :
                        FilterDao.Properties.SearchTokens.eq(w.getSearchTokens()),
                w.getSearchTokenTypeId() == null ? FilterDao.Properties.SearchTokenType.isNull() :
                        FilterDao.Properties.SearchTokenType.eq(w.getSearchTokenTypeId())
        );
        // Returns the ids of every FILTER row that meets the condition.
        return App.get(SqlCipherHelper.class).queryLongSet("FILTER",
                FilterDao.Properties.Id, wc);
    }


    public static List<RecurringTxRuleProposal> filterActiveProposals(List<RecurringTxRuleProposal> in) {
        ArrayList<RecurringTxRuleProposal> filtered = new ArrayList<>();
        // Bookings meeting nonZeroAmountCondition with RecurringTxRuleId above 0, and bookings
        // whose id equals their OriginalbuchungId, are each loaded once here and reused for every
        // proposal.
        QueryBuilder qb = App.get(UmsatzDao.class).queryBuilder();
        qb.where(App.get(TransactionActions.class).nonZeroAmountCondition());
        qb.where(UmsatzDao.Properties.RecurringTxRuleId.gt(0));
        List allBookings = qb.list();


        CategorizationEngine categorizationEngine = new CategorizationEngine();

        QueryBuilder oQb = App.get(UmsatzDao.class).queryBuilder();
        oQb.where(new SqlCipherHelper.PropertyComparisonCondition(
            UmsatzDao.Properties.Id,
            SqlCipherHelper.ComparisonOperator.EQ,
            UmsatzDao.Properties.OriginalbuchungId
        ));
        List allOriginalBookings = oQb.list();
        KontoDao accDao = App.get(KontoDao.class);

        for (RecurringTxRuleProposal proposal : in) {
            // Each proposal is tested through a temporary rule that carries only the proposal's
            // filter.
            RecurringTxRule rule = new RecurringTxRule();
            rule.setFilter(proposal.getFilter());


            Konto k = accDao.load(rule.getFilter().getAccountId());
            // The original bookings are checked only when the first list gives false.
            boolean hasTransactions = categorizationEngine.applyRule(allBookings, rule) ||
                    categorizationEngine.applyRule(allOriginalBookings, rule);

            // A proposal is kept when applyRule returns true for either list or when its account
            // is inactive.
            if ( hasTransactions || !k.getIsAktiv() ) {
                filtered.add(proposal);
            }
        }
        return filtered;
    }
    /**
     * Starts the proposal service in rule cleanup mode
     */
    public synchronized void startRuleCleanup() {


        int mode = RuleProposalService.MODE_NONE;

        Intent svc = new Intent(App.context, RuleProposalService.class);
        // Cleanup sends 2 under extraMode, while startServiceForAccounts sends 1 together with the
        // account ids.
        svc.putExtra("extraMode", 2);
        startServiceIntent(svc);
    }
    /**
     * Starts the proposal service for the given accounts
     * @param accountIds the accounts to run the service
     */
    public synchronized void startServiceForAccounts(Collection<Long> accountIds) {

        // Account ids are copied into a primitive array for the intent; a null id in the
        // collection throws NullPointerException on unboxing.
        long[] accountIds2 = new long[accountIds.size()];

        int i = 0;
        for (Long accountId : accountIds) {
            accountIds2[i++] = accountId;
        }

        int mode = RuleProposalService.MODE_NONE;

        Intent svc = new Intent(App.context, RuleProposalService.class);
        // An empty collection still starts the service, with an empty id array.
        svc.putExtra("extraAccountsIdSet", accountIds2);
        svc.putExtra("extraMode", 1);
        startServiceIntent(svc);
    }

    /**
     * Utility method to invoke the proposal service for all accounts
     */
    public synchronized void startServiceForAllAccounts() {
        // Every account id from AccountRepository is passed on, so the same synchronized start
        // path is used.
        AccountRepository ar = App.get(AccountRepository.class);
        Collection<Long> allAccounts = ar.getAllAccountIds();
        startServiceForAccounts(allAccounts);
    }

    /**
     * Starts the proposal service, in the foreground when a notification is shown
     *
     * @param svc the prepared Intent for configuration
     */
    public final void startServiceIntent(Intent svc) {
        // The notification is shown unless the session is finishing (Idle). A service started
        // with startForegroundService must call startForeground promptly, so the service has to
        // honour this extra.
        boolean showNotification = !ObjectUtils2.isEqual(App
                .get(LoginSessionManager.class)
                .sessionState, SyncState2.Idle);
        // The extra is set before the start, so the service sees the same choice that picked the
        // start method.
        svc.putExtra("extraShowNotification", showNotification);
        if (showNotification) {
            App.context.startForegroundService(svc);
        } else {
            App.context.startService(svc);
        }
    }
}
