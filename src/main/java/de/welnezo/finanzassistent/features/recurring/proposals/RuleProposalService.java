/*
 * Finds bank transactions that recur with the same amount and counterparty IBAN, and turns each
 * regular pattern into a stored rule proposal. The work is driven by bit flags in the intent
 * extras. Mode 1 groups each account's unassigned bookings by amount and IBAN, tests the newest
 * bookings of each group against every recurrence period, and derives a filter and a shared reason
 * phrase. It then drops duplicates of existing rules and proposals, persists the rest and posts
 * change events plus a sync request. Modes 2 and 4 delete stored proposals, either all active ones
 * or those of one account.
 */
package de.welnezo.finanzassistent.features.recurring.proposals;

import android.app.IntentService;
import unnamed.EventPoster;
import unnamed.EventBus;
import android.app.Notification;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.Filter;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposalDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.AccountRepository;
import unnamed.BankContactMatcher;
import unnamed.CategoryHelper;
import unnamed.DateUtils2;
import unnamed.EntityChange;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannels;
import unnamed.ObjectUtils;
import unnamed.ProposalSyncRequest;
import unnamed.RecurrencePeriod;
import unnamed.RecurringRuleHelper;
import unnamed.RecurringTxHelper;
import unnamed.SearchMode;
import unnamed.SqlCipherHelper;

/**
 * An IntentService, so intents are handled one after another on a worker thread; mode 1 runs its
 * many database queries there rather than on the caller's thread.
 */
public class RuleProposalService extends IntentService {
    /**
     * The default for a missing "extraMode" extra; 0 shares no bit with 1, 2 or 4, so such an
     * intent runs no mode.
     */
    public static final int MODE_NONE = 0;

    public RuleProposalService() {
        // A string used to identify this service for debugging purposes.
        super("RuleProposalService");
    }

    /**
     * Deletes the given proposals in one transaction and announces each one as an old entity on
     * the event bus; an empty list leaves the database and the bus untouched.
     */
    public void replaceProposals(final List<RecurringTxRuleProposal> proposals) {
        if (!proposals.isEmpty()) {
            final List<EntityChange> changes = new ArrayList<>();
            for (RecurringTxRuleProposal proposal : proposals) {
                // The change objects are built before the delete, so every event describes the
                // proposal as it was while still stored.
                changes.add(EntityChange.ofOld(proposal));
            }
            // Events are posted only after the delete transaction has finished, so listeners that
            // reload proposals no longer see the removed rows.
            App.get(RecurringTxRuleProposalDao.class).deleteInTx(proposals);
            for (EntityChange change : changes) {
                App.getEventBus().post(change);
            }
        }
    }

    /**
     * Modes are checked in the order 1, 2, 4, and several can run for one intent; for example
     * extraMode 5 (binary 101) first generates proposals and then deletes those of
     * "extraAccountId".
     */
    @Override
    public void onHandleIntent(final Intent workIntent) {
        final Bundle extras = workIntent.getExtras();

        // show a foreground notification for this service
        if (extras.getBoolean("extraShowNotification", false)) {
            // The foreground notification is posted before any mode runs, so it is already shown
            // while the analysis works.
            final NotificationChannels notificationChannels = App.get(NotificationChannels.class);
            final NotificationBuilder nfcb = new NotificationBuilder(this, notificationChannels.rulesChannelId);
            nfcb.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            nfcb.setContentTitle(getString(R.string.notification_rules_analysis));
            nfcb.priority = -2; // minimum priority
            nfcb.notification.icon = 2131623937;
            final Notification notification = nfcb.build();
            startForeground(notificationChannels.rulesNotificationId, notification);
        }

        // service mode 1: Generieren von Regelvorschlägen für alle gegebenen Konten
        if (hasMode(1, extras.getInt("extraMode", MODE_NONE))) {
            // Each id is processed on its own; ids whose account is no longer found are skipped,
            // so a stale id only means fewer proposals.
            final long[] accountIdSet = extras.getLongArray("extraAccountsIdSet");

            final List<Long> proposalIdSet = new ArrayList<>();
            final List<RecurringTxRuleProposal> allProposals = new ArrayList<>();
            for (final long accountId : accountIdSet) {
                final AccountRepository accountRepository = App.get(AccountRepository.class);
                if (accountRepository.findById(accountId) == null) {
                    continue; // zur Sicherheit: prüfen ob es das Konto noch gibt
                }
                final String amountColumnName = RecurringRuleHelper.amountColumn;
                // The default category is read once per account; it is the fallback when the
                // grouped bookings do not all share one category.
                final Kategorie defaultCategory = App.get(CategoryHelper.class).getDefaultCategory();

                // One summary per group of unassigned bookings that share an amount and a
                // counterparty IBAN and occur at least three times on this account.
                final List<RecurringRuleHelper.RuleSummary> regelkandidatenZuZahlen = new ArrayList<>();
                {
                    StringBuilder sbQuery = new StringBuilder();
                    // Bookings are joined to their bank contact and grouped by amount and IBAN,
                    // and HAVING keeps only groups with three or more rows; rows without a bank
                    // contact or without an IBAN never form a group.
                    sbQuery.append("SELECT")
                            .append(" count(*),")
                            .append(" T.").append(amountColumnName).append(",")
                            .append(" T1.").append(RecurringRuleHelper.bankContactIbanColumn).append(" as IBAN")
                            .append(" FROM ").append("UMSATZ").append(" T")
                            .append(" INNER JOIN ").append("BANKKONTAKT").append(" T1")
                            .append(" on T.").append(RecurringRuleHelper.transactionBankContactIdColumn)
                            .append(" = T1.").append(RecurringRuleHelper.bankContactIdColumn)
                            .append(" WHERE T.").append(RecurringRuleHelper.accountIdColumn).append(SqlCipherHelper.ComparisonOperator.EQ.symbol).append("?")
                            .append(" AND ").append(SqlCipherHelper.nullSafeCondition(RecurringRuleHelper.recurringRuleIdColumn, SqlCipherHelper.ComparisonOperator.LT))
                            .append(" AND ").append(SqlCipherHelper.nullSafeCondition(RecurringRuleHelper.originalBookingIdColumn, SqlCipherHelper.ComparisonOperator.EQ))
                            .append(" AND ").append(RecurringRuleHelper.transactionBankContactIdColumn).append(" NOT NULL")
                            .append(" AND T1.IBAN NOT NULL")
                            .append(" GROUP BY T.").append(amountColumnName).append(", T1.IBAN")
                            .append(" HAVING count(*) ").append(SqlCipherHelper.ComparisonOperator.GTE.symbol).append(" ").append(3);

                    // The account id fills the first placeholder, and 0 and -1 are bound, in
                    // order, to any further placeholders in the query text.
                    String[] selectionArgs = new String[]{String.valueOf(accountId), "0", "-1"};
                    Cursor cursor = App.get(SQLiteDatabase.class)
                            .rawQuery(sbQuery.toString(), selectionArgs);
                    try {
                        if (cursor.moveToFirst()) {
                            // read Cursor contents
                            do {
                                // Columns are read by position in SELECT order: the count, then
                                // the amount, then the IBAN alias.
                                long count = cursor.getLong(0);
                                double amount = cursor.getDouble(1);
                                String iban = cursor.getString(2);

                                String directebuchung = null;
                                // The group's IBAN is kept only when a bank contact is found for
                                // it; otherwise the summary gets a null IBAN, so the later filter
                                // and booking query do not restrict by counterparty.
                                if(!TextUtils.isEmpty(iban)) {
                                    Bankkontakt bankkontakt = BankContactMatcher.findFirstByName(iban);
                                    if (bankkontakt == null) {
                                        iban = null;
                                    } else {
                                        directebuchung = bankkontakt.getName();
                                    }
                                }

                                regelkandidatenZuZahlen.add(new RecurringRuleHelper.RuleSummary(count, amount, directebuchung, iban));
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if reading a row
                        // throws.
                        cursor.close();
                    }
                }

                final List<RecurringTxRuleProposal> proposals = new ArrayList<>();
                for (final RecurringRuleHelper.RuleSummary regel : regelkandidatenZuZahlen) {
                    // For each summary a fresh query loads this account's matching bookings again
                    // as entities, because the grouped SQL gave only counts.
                    final QueryBuilder<Umsatz> umsaetzeQuery = App.get(UmsatzDao.class).queryBuilder();
                    {
                        // Conditions: same account, exactly the group amount, OriginalbuchungId
                        // null or -1, and no rule assigned (RecurringTxRuleId null or -1).
                        umsaetzeQuery.where(UmsatzDao.Properties.KontoId.eq(accountId),
                                UmsatzDao.Properties.Betrag.eq(regel.amount),
                                App.get(UmsatzDao.class).queryBuilder().or(UmsatzDao.Properties.OriginalbuchungId.isNull(), UmsatzDao.Properties.OriginalbuchungId.eq(-1)),
                                umsaetzeQuery.or(UmsatzDao.Properties.RecurringTxRuleId.isNull(), UmsatzDao.Properties.RecurringTxRuleId.eq(-1L))
                        );
                        // The IBAN condition is added as a subquery on BANKKONTAKT only when the
                        // summary has one, so summaries with a null IBAN match by amount alone.
                        if (!TextUtils.isEmpty(regel.description)) {
                            umsaetzeQuery.where(new SqlCipherHelper.SubQueryCondition(UmsatzDao.Properties.BankkontaktId,
                                    SqlCipherHelper.Operator.IN, "BANKKONTAKT", "T2",
                                    BankkontaktDao.Properties.Id, BankkontaktDao.Properties.Iban.eq(regel.description)));
                        }
                        // Only the ten newest bookings by booking date take part, so an old
                        // pattern that has since changed does not weigh in.
                        umsaetzeQuery.orderDesc(UmsatzDao.Properties.Buchungstag).limit(10);
                    }
                    final List<Umsatz> buchungen = umsaetzeQuery.list();
                    // Passing through a HashSet drops bookings that are equal, but the date order
                    // is lost, which is why the dates are sorted again below.
                    final List<Umsatz> distinctBuchungen = new ArrayList<>(new HashSet<>(buchungen));

                    // Regelvorschlag bzw. Period bestimmen
                    Pair<RecurrencePeriod, Calendar> result;
                    findPeriod:
                    {
                        // Fewer than three distinct bookings can't show a period, so UNKNOWN is
                        // chosen and the summary is skipped further down.
                        if (distinctBuchungen.size() < 3) {
                            result = new Pair<>(RecurrencePeriod.UNKNOWN, null);
                        } else {
                            final List<Calendar> bookingDates = new ArrayList<>();
                            for (Umsatz umsatz : distinctBuchungen) {
                                Date buchungstag = umsatz.getBuchungstag();
                                if (buchungstag == null) {
                                    // Bookings without a date are left out, so three distinct
                                    // bookings can still end up with fewer than three dates and an
                                    // UNKNOWN result.
                                    continue;
                                }
                                bookingDates.add(DateUtils2.toCalendar(buchungstag));
                            }
                            // Sorted ascending, so index size-1 is always the newest booking,
                            // where the slot matching starts.
                            Collections.sort(bookingDates);
                            if (bookingDates.size() >= 3) {
                                // Periods are tried in enum order up to UNKNOWN, and the first
                                // period that yields any accepted candidate wins, even if a later
                                // period would fit better.
                                for (RecurrencePeriod period : RecurrencePeriod.values()) {
                                    if (RecurrencePeriod.UNKNOWN.equals(period)) {
                                        break;
                                    }
                                    // candidate anchor dates are tried day by day around the latest booking
                                    int searchWindowDays = period.maxIntervalDays - period.minIntervalDays + period.toleranceDays;
                                    // The search window spans searchWindowDays on either side of
                                    // the latest booking; for a period with min 28, max 31 and
                                    // tolerance 3 days the window is 6, so 13 anchor days from
                                    // latest+6 down to latest-6 are scored.
                                    Calendar latest = DateUtils2.copy(bookingDates.get(bookingDates.size() - 1));
                                    Calendar earliestCandidate = RecurringRuleHelper.addDays(latest, -searchWindowDays);
                                    Calendar candidate = DateUtils2.copy(latest);
                                    candidate.add(Calendar.DAY_OF_MONTH, searchWindowDays);
                                    Calendar bestCandidate = null;
                                    // Long.MAX_VALUE marks "none yet"; because rejected anchors
                                    // also score Long.MAX_VALUE and the comparison below is
                                    // strict, a rejected anchor can never become best.
                                    long bestScore = Long.MAX_VALUE;
                                    // Anchors are walked backwards one day at a time, inclusive of
                                    // earliestCandidate.
                                    while (candidate.getTimeInMillis() >= earliestCandidate.getTimeInMillis()) {
                                        int slotCount;
                                        int allowedMisses;
                                        int allowedExtras;
                                        // Exactly three dates must fill three slots with no gaps
                                        // or extra bookings; with four to ten dates, four slots
                                        // are checked, allowing one slot with no core hit and up
                                        // to two surplus bookings.
                                        if (3 == bookingDates.size()) {
                                            slotCount = bookingDates.size();
                                            allowedMisses = 0;
                                            allowedExtras = 0;
                                        } else {
                                            slotCount = 4;
                                            allowedMisses = 1;
                                            allowedExtras = 2;
                                        }
                                        // dateIndex walks from the newest date to older ones and
                                        // is shared across slots, so each booking is counted in at
                                        // most one slot.
                                        int dateIndex = bookingDates.size() - 1;
                                        int misses = 0;
                                        int surplus = 0;
                                        int slot = 0;
                                        long score = 0L;
                                        // Slot 0 is the anchor itself and each further slot is one
                                        // period earlier; for a monthly-like period with anchor 15
                                        // March, slots lie at 15 March, 15 February, 15 January
                                        // and 15 December.
                                        while (slot < slotCount) {
                                            Calendar slotDate = DateUtils2.copy(candidate);
                                            RecurringTxHelper.addPeriod(slotDate, period, -slot);
                                            long dateMillis;
                                            if (dateIndex < 0) {
                                                // 0 marks that no bookings are left to assign to the
                                                // remaining slots.
                                                dateMillis = 0L;
                                            } else {
                                                dateMillis = bookingDates.get(dateIndex).getTimeInMillis();
                                            }
                                            // Each slot gets fresh counters; its outer range
                                            // decides whether a booking belongs to the slot and
                                            // its inner core range whether it counts as an on-time
                                            // hit.
                                            RecurringRuleHelper.IntervalMatch match = new RecurringRuleHelper.IntervalMatch(slotDate, period, null);
                                            // All consecutive bookings that fall into the slot's
                                            // range (start exclusive, end inclusive) are consumed
                                            // here; the first one outside stops the loop and stays
                                            // for the next, older slot.
                                            while (match.rangeStart < dateMillis && dateMillis <= match.rangeEnd) {
                                                match.matchCount++;
                                                if (match.coreStart <= dateMillis && dateMillis <= match.coreEnd) {
                                                    match.coreMatchCount++;
                                                }
                                                // The day distance is squared, so one booking 4 days
                                                // off adds 16 while two bookings 2 days off add 4
                                                // each, which favours anchors with small, even
                                                // offsets.
                                                long distanceDays = Math.abs(dateMillis - slotDate.getTimeInMillis()) / 86400000L;
                                                long distanceSquared = distanceDays * distanceDays;
                                                if (distanceSquared < match.minDistanceSquared) {
                                                    match.minDistanceSquared = distanceSquared;
                                                }
                                                dateIndex--;
                                                dateMillis = dateIndex >= 0 ? bookingDates.get(dateIndex).getTimeInMillis() : 0L;
                                            }
                                            boolean slotAccepted = true;
                                            // A slot without a core hit counts as a miss;
                                            // exceeding allowedMisses rejects the whole anchor.
                                            if (match.coreMatchCount == 0) {
                                                misses++;
                                                if (misses > allowedMisses) {
                                                    slotAccepted = false;
                                                }
                                            }
                                            if (slotAccepted) {
                                                // Each booking beyond the first in a slot adds one
                                                // surplus; for example two slots holding two
                                                // bookings each give a surplus of 2, still allowed
                                                // with four or more dates.
                                                surplus = match.matchCount - 1 + surplus;
                                                slotAccepted = surplus <= allowedExtras;
                                            }
                                            if (!slotAccepted) {
                                                score = Long.MAX_VALUE;
                                                break;
                                            }
                                            // The anchor's score is the sum of each slot's
                                            // smallest squared day distance; lower is better.
                                            score += match.minDistanceSquared;
                                            slot++;
                                        }
                                        // Strict less-than keeps the first anchor found among
                                        // equal scores, which is the latest date because anchors
                                        // are tried from latest to earliest.
                                        if (score < bestScore) {
                                            bestCandidate = candidate;
                                            bestScore = score;
                                        }
                                        // A new Calendar is made before stepping back a day
                                        // because bestCandidate may point to the current object,
                                        // and changing it in place would move the stored best
                                        // anchor.
                                        candidate = DateUtils2.copy(candidate);
                                        candidate.add(Calendar.DAY_OF_MONTH, -1);
                                    }
                                    if (bestCandidate != null) {
                                        Calendar firstDate = DateUtils2.copy(bestCandidate);
                                        // The proposed first transaction date lies two periods
                                        // before the best anchor, so for anchor 15 March with a
                                        // monthly-like period it is 15 January.
                                        RecurringTxHelper.addPeriod(firstDate, period, -2);
                                        result = new Pair<>(period, firstDate);
                                        break findPeriod;
                                    }
                                }
                                result = new Pair<>(RecurrencePeriod.UNKNOWN, null);
                            } else {
                                result = new Pair<>(RecurrencePeriod.UNKNOWN, null);
                            }
                        }
                    }

                    // Summaries without a detected period produce no rule or proposal.
                    if (result.first == null || result.first == RecurrencePeriod.UNKNOWN) {
                        continue;
                    }

                    // The filter matches exactly the group amount (min equals max) on this
                    // account, and, where known, the counterparty IBAN; it is shared by the draft
                    // rule and the proposal.
                    final Filter filter = new Filter();
                    filter.setAmountMin(regel.amount);
                    filter.setAmountMax(regel.amount);
                    filter.setAccountId(accountId);
                    filter.setBankContactIban(!TextUtils.isEmpty(regel.description) ? regel.description : null);

                    // Gemeinsamen nicht leeren String bestimmen aus den Verwendungszwecken ==> [setSearchTokens, setSearchTokenTypeId(REASON_CONTAINS_PHRASE)]
                    final List<String> allReasonTexts = new ArrayList<>();
                    // Reason texts come from all loaded bookings, including equal ones that the
                    // distinct list dropped; empty texts are left out so they can't force an empty
                    // common phrase.
                    for (Umsatz konto : buchungen) {
                        String temp = konto.getBuchungsdetails();
                        if (!TextUtils.isEmpty(temp)) {
                            allReasonTexts.add(temp);
                        }
                    }
                    // longest substring of the first text that is contained in all texts
                    String commonReasonText = "";
                    findCommonText:
                    {
                        final int textCount = allReasonTexts.size();
                        if (textCount == 0) {
                            break findCommonText;
                        }
                        // The longest common text must be a substring of every text, so every
                        // candidate can be taken from the first text alone.
                        final String firstText = allReasonTexts.get(0);
                        if (firstText == null) {
                            break findCommonText;
                        }
                        final int length = firstText.length();
                        String longestCommon = "";
                        for (int start = 0; start < length; start++) {
                            // end starts one past the current best length, so only substrings
                            // longer than the best found so far are tested; with one text every
                            // candidate matches, and the result is the whole text.
                            for (int end = longestCommon.length() + start + 1; end <= length; end++) {
                                final String candidateText = firstText.substring(start, end);
                                boolean containedInAll = true;
                                // Worked example: for "Miete Mai" and "Miete Juni" the longest
                                // substring of the first found in the second is "Miete " (with the
                                // space), which becomes the search phrase.
                                for (int index = 1; index < textCount; index++) {
                                    final String otherText = allReasonTexts.get(index);
                                    if (otherText == null) {
                                        break findCommonText;
                                    }
                                    if (!otherText.contains(candidateText)) {
                                        containedInAll = false;
                                        break;
                                    }
                                }
                                if (containedInAll) {
                                    longestCommon = candidateText;
                                }
                            }
                        }
                        commonReasonText = longestCommon;
                    }
                    // A phrase made only of whitespace adds no search token; otherwise it is
                    // stored untrimmed as a contains-phrase condition on the reason text.
                    if (commonReasonText != null && !TextUtils.isEmpty(commonReasonText.trim())) {
                        filter.setSearchTokens(commonReasonText);
                        filter.setSearchTokenType(SearchMode.REASON_CONTAINS_PHRASE);
                    }

                    // An unsaved rule is built only to look for existing rules with the same
                    // period and a matching filter; if one exists, no proposal is made for this
                    // summary.
                    final RecurringTxRule rule = new RecurringTxRule();
                    rule.setFilter(filter);
                    rule.setPeriod(result.first.code);
                    if (result.second != null) {
                        rule.setDateOfFirstTransaction(result.second.getTime());
                    }

                    // Regelvorschläge erstellen,
                    // SOFERN es keine Duplikate von Regeln sind
                    final Filter filterVorlage = rule.getFilter();
                    final QueryBuilder<RecurringTxRule> queryBuilderRules = App.get(RecurringTxRuleDao.class).queryBuilder();
                    queryBuilderRules.where(RecurringTxRuleDao.Properties.Period.eq(rule.getPeriod()));
                    queryBuilderRules.where(RecurringTxRuleDao.Properties.FilterId.in(RecurringRuleHelper.findMatchingFilterIds(filterVorlage)));
                    final List<RecurringTxRule> rules = queryBuilderRules.list();
                    // Only summaries not yet covered by a stored rule go on to become a proposal.
                    if (rules.isEmpty()) {
                        final RecurringTxRuleProposal proposal = new RecurringTxRuleProposal();
                        proposal.setPeriod(result.first.code);
                        if (result.second != null) {
                            proposal.setDateOfFirstTransaction(result.second.getTime());
                        }
                        proposal.setRejectionCount(0);
                        proposal.setRejectionDate(null);
                        proposal.setFilter(filter);
                        {
                            // CATEGORY
                            // nur bei existierender Kategorie und bereits identischer Wahl mehrerer Buchungen (sub)-Kategorie setzen, ansonsten darüber entscheiden lassen
                            long count = 0;
                            Long referenceKategorieId = null;
                            // The proposal takes the first booking's category, null included, only
                            // while every later booking has the same value; one difference, or a
                            // shared null, falls back to the default category.
                            for (Umsatz konto : buchungen) {
                                Long kategorieId = konto.getKategorieId();
                                if (count == 0) {
                                    // kategorieId = NULL Kategorie ist erlaubt
                                    referenceKategorieId = kategorieId;
                                } else if (kategorieId == null ? referenceKategorieId != null : !kategorieId.equals(referenceKategorieId)) {
                                    referenceKategorieId = null;
                                    break;
                                }
                                ++count;
                            }
                            if (referenceKategorieId != null) {
                                proposal.setCategoryId(referenceKategorieId);
                            } else {
                                proposal.setCategoryId(defaultCategory.getId());
                            }
                        }
                        // Name and amount are copied from the summary found by the grouped query.
                        proposal.setName(regel.label);
                        proposal.setAmount(regel.amount);

                        boolean shouldAdd = true;

                        final List<RecurringTxRuleProposal> proposals2 = new ArrayList<>();

                        final Filter filterVorlage2 = proposal.getFilter();
                        // Stored proposals with the same period and a matching filter count as
                        // duplicates of the new one.
                        final QueryBuilder<RecurringTxRuleProposal> queryBuilder = App.get(RecurringTxRuleProposalDao.class).queryBuilder();
                        queryBuilder.where(RecurringTxRuleProposalDao.Properties.Period.eq(proposal.getPeriod()));
                        queryBuilder.where(RecurringTxRuleProposalDao.Properties.FilterId.in(RecurringRuleHelper.findMatchingFilterIds(filterVorlage2)));
                        proposals2.addAll(queryBuilder.list());

                        // Proposals made earlier in this run for the same account are also
                        // compared, field by field on the filter, since they are not stored yet
                        // and the query above can't see them.
                        for (final RecurringTxRuleProposal proposalTemp : proposals) {
                            if (!ObjectUtils.equal(proposal.getPeriod(), proposalTemp.getPeriod())) {
                                continue;
                            }
                            final Filter filterNew = proposal.getFilter();
                            final Filter filterExisting = proposalTemp.getFilter();
                            // The non-short-circuit & evaluates every comparison, but the result
                            // is true only if IBAN, account, both amount bounds, search tokens and
                            // token type all match.
                            boolean similarTo1 = ObjectUtils.equal(filterNew.getBankContactIban(), filterExisting.getBankContactIban()) &
                                    ObjectUtils.equal(filterNew.getAccountId(), filterExisting.getAccountId()) &
                                    ObjectUtils.equal(filterNew.getAmountMin(), filterExisting.getAmountMin()) &
                                    ObjectUtils.equal(filterNew.getAmountMax(), filterExisting.getAmountMax()) &
                                    ObjectUtils.equal(filterNew.getSearchTokens(), filterExisting.getSearchTokens());
                            similarTo1 = similarTo1 &
                                    ObjectUtils.equal(filterNew.getSearchTokenTypeId(), filterExisting.getSearchTokenTypeId());
                            if (similarTo1) {
                                proposals2.add(proposalTemp);
                            }
                        }
                        // The proposal is kept only when neither a stored nor an earlier proposal
                        // from this run duplicates it.
                        shouldAdd = proposals2.isEmpty();
                        if(shouldAdd) {
                            proposals.add(proposal);
                        }
                    } // if rules.isEmpty()
                } // for RuleSummary

                // ggf. CATEGORY FIX
                final Kategorie defaultKategorie = App.get(CategoryHelper.class).getDefaultCategory();
                // Runs over every proposal of this account before it joins the batch, so each one
                // stored has a category id of at least -1.
                for (final RecurringTxRuleProposal proposal : proposals) {
                    // Missing category ids and ids below -1 are replaced by the default category
                    // before storing.
                    if (proposal.getCategoryId() == null || proposal.getCategoryId() < -1L) {
                        proposal.setCategoryId(defaultKategorie.getId());
                    }
                }
                // Proposals from every account are collected first, so the insert and the events
                // below happen once for the whole run.
                allProposals.addAll(proposals);
            } // for accountIdSet

            // Whatever filterActiveProposals returns for the batch is removed before anything is
            // stored.
            allProposals.removeAll(RecurringRuleHelper.filterActiveProposals(allProposals));
            for (final RecurringTxRuleProposal proposal : allProposals) {
                final Filter filter = proposal.getFilter();
                // Filters without an id are inserted first, before the proposals, and then set on
                // the proposal again once they have one.
                if (filter.getId() == null) {
                    App.get(FilterDao.class).insert(filter);
                }
                proposal.setFilter(filter);
            }

            // All proposals go in one transaction; the new-entity events and the ids read below
            // come after it, once the inserts are done.
            App.get(RecurringTxRuleProposalDao.class).insertInTx(allProposals);
            for (final RecurringTxRuleProposal proposal : allProposals) {
                App.getEventBus().post(EntityChange.ofNew(proposal));
            }
            for (final RecurringTxRuleProposal proposal : allProposals) {
                proposalIdSet.add(proposal.getId());
            }

            // Statements whose SQL contains an IN list or a subselect are dropped from the cache
            // after this run.
            SqlCipherHelper.clearStatementCache(Pattern.quote("  IN ( "));
            SqlCipherHelper.clearStatementCache(Pattern.quote(" (SELECT "));
            final EventBus eventBus = App.getEventBus();
            // The sync request carries the requested account ids, including skipped ones, and the
            // ids of the proposals just stored, which may be empty.
            final ProposalSyncRequest syncRequest = new ProposalSyncRequest(accountIdSet, proposalIdSet);
            // Delivered through the event bus's handler rather than posted directly from this
            // worker thread.
            eventBus.handler.post(EventPoster.obtain(eventBus, syncRequest, null));
        }

        // service mode 2: Löschen aller existierenden Regel-Vorschläge
        if (hasMode(2, extras.getInt("extraMode", MODE_NONE))) {
            // Removes only the stored proposals that filterActiveProposals selects, not every row
            // of the table.
            final List<RecurringTxRuleProposal> proposals = RecurringRuleHelper.filterActiveProposals(App.get(RecurringTxRuleProposalDao.class).loadAll());
            replaceProposals(proposals);
        } // reset all rule proposals

        // service mode 4: Löschen aller existierenden Regel-Vorschläge des gegebenen Kontos
        if (hasMode(4, extras.getInt("extraMode", MODE_NONE))) {
            // With no "extraAccountId" extra the id reads as 0, and only proposals whose filter
            // has account id 0 would match.
            final long accountId = extras.getLong("extraAccountId");

            List<RecurringTxRuleProposal> proposals = new ArrayList<>();
            // Proposals without a filter are never removed by this mode.
            for (final RecurringTxRuleProposal proposal : App.get(RecurringTxRuleProposalDao.class).loadAll()) {
                if (proposal.getFilter() != null && ObjectUtils.equal(proposal.getFilter().getAccountId(), accountId)) {
                    proposals.add(proposal);
                }
            }
            replaceProposals(proposals);
        } // reset rule proposals for given account
    }

    /**
     * Treats modeSet as bit flags: expectedMode should be a single bit such as 1, 2 or 4, and, for
     * example, modeSet 3 contains modes 1 and 2 but not 4.
     */
    public boolean hasMode(int expectedMode, int modeSet) {
        return (modeSet & expectedMode) != 0;
    }
}
