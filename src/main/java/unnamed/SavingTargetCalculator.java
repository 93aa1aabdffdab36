/*
 * Computes savings-target figures from the local database: a target's transactions, its saved
 * amount in an optional date range, contributor totals, the balance left after targets, and an
 * analytics event describing a target. Active targets read their account transactions (Umsatz)
 * through umsatzTargetCondition, while inactive targets read stored copies, and both kinds add the
 * target's own SavingTargetTransaction rows. Date ranges are Pairs of optional bounds, turned into
 * where-conditions by three parallel helpers, and money results are rounded to cents through
 * AmountFormatter.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Pair;

import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.query.QueryBuilder;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopy;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopyDao;
import de.welnezo.finanzassistent.model.SavingTargetTransactionDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavingTargetCalculator {

    public static final class Placeholder {

    }

    /**
     * Text longer than 22 characters is cut to its first 22 plus "...", so a 30-character name
     * becomes 25 characters; null is returned as null.
     */
    public static String truncate(String text) {
        if(text != null) {
            return text.length() > 22 ? text.substring(0, 22) + "..." : text;
        }
        else return null;
    }

    /**
     * Turns a date pair into a condition on the copies' Date column. Equal non-null bounds match
     * that exact date; otherwise the lower bound is exclusive and the upper inclusive, a null
     * bound is dropped, and two null bounds match any row with a date. The pair itself must not be
     * null.
     */
    public static WhereCondition copyDateCondition(Pair<Date, Date> range) {
        if (range.first != null && range.first.equals(range.second)) {
            // single day
            return SavingTargetTransactionCopyDao.Properties.Date.eq(range.first);
        } else {
            QueryBuilder qb = App.get(SavingTargetTransactionCopyDao.class).queryBuilder();
            final WhereCondition downBound = range.first != null ? SavingTargetTransactionCopyDao.Properties.Date.gt(range.first.getTime()) : null;
            final WhereCondition upBound = range.second != null ? SavingTargetTransactionCopyDao.Properties.Date.le(range.second.getTime()) : null;

            if (downBound != null && upBound != null) {
                return qb.and(downBound, upBound);
            } else if (downBound != null) {
                return downBound;
            } else if (upBound != null) {
                return upBound;
            } else {
                return SavingTargetTransactionCopyDao.Properties.Date.isNotNull();
            }
        }
    }

    /**
     * Same rules on the ImportDatum column, so a range (a, b) keeps rows with a < ImportDatum <=
     * b.
     */
    public static WhereCondition importDateCondition(Pair<Date, Date> range) {
        if (range.first != null && range.first.equals(range.second)) {
            // single day
            return UmsatzDao.Properties.ImportDatum.eq(range.first);
        } else {
            QueryBuilder qb = App.get(UmsatzDao.class).queryBuilder();
            final WhereCondition downBound = range.first != null ? UmsatzDao.Properties.ImportDatum.gt(range.first.getTime()) : null;
            final WhereCondition upBound = range.second != null ? UmsatzDao.Properties.ImportDatum.le(range.second.getTime()) : null;

            if (downBound != null && upBound != null) {
                return qb.and(downBound, upBound);
            } else if (downBound != null) {
                return downBound;
            } else if (upBound != null) {
                return upBound;
            } else {
                return UmsatzDao.Properties.ImportDatum.isNotNull();
            }
        }
    }

    /**
     * Same rules on the SavingTargetTransaction Date column.
     */
    public static WhereCondition transactionDateCondition(Pair<Date, Date> range) {
        if (range.first != null && range.first.equals(range.second)) {
            // single day
            return SavingTargetTransactionDao.Properties.Date.eq(range.first);
        } else {
            QueryBuilder qb = App.get(SavingTargetTransactionDao.class).queryBuilder();
            final WhereCondition downBound = range.first != null ? SavingTargetTransactionDao.Properties.Date.gt(range.first.getTime()) : null;
            final WhereCondition upBound = range.second != null ? SavingTargetTransactionDao.Properties.Date.le(range.second.getTime()) : null;

            if (downBound != null && upBound != null) {
                return qb.and(downBound, upBound);
            } else if (downBound != null) {
                return downBound;
            } else if (upBound != null) {
                return upBound;
            } else {
                return SavingTargetTransactionDao.Properties.Date.isNotNull();
            }
        }
    }

    /**
     * Gathers a target's entries from two sources into one list: account transactions or stored
     * copies depending on whether the target is active, then the target's own transactions. Each
     * source is filtered by dateRange when that is non-null. The target must exist, because its
     * active flag is read without a null check.
     */
    public List<TransactionRecord> loadTransactions(long savingTargetId, Pair<Date, Date> dateRange) {
        List<TransactionRecord> transactions = new ArrayList<>();

        if (App.get(SavingTargetDao.class).load(savingTargetId).isActive()) {
            // account transactions assigned to the target
            QueryBuilder<Umsatz> qb = App.get(UmsatzDao.class).queryBuilder();
            qb.where(umsatzTargetCondition(savingTargetId));
            // Successive where calls are combined with AND, so the date condition narrows the
            // target condition.
            if (dateRange != null) qb.where(importDateCondition(dateRange));
            for (Umsatz umsatz : qb.list()) {
                transactions.add(new TransactionRecord(umsatz));
            }
        } else {
            // inactive target, read from stored copies
            QueryBuilder<SavingTargetTransactionCopy> qb = App.get(SavingTargetTransactionCopyDao.class).queryBuilder();
            qb.where(SavingTargetTransactionCopyDao.Properties.SavingTargetId.eq(savingTargetId));
            if (dateRange != null) qb.where(copyDateCondition(dateRange));
            for (SavingTargetTransactionCopy copy : qb.list()) {
                transactions.add(new TransactionRecord(copy));
            }
        }

        // saving target transactions
        QueryBuilder<SavingTargetTransaction> tqb = App.get(SavingTargetTransactionDao.class).queryBuilder();
        tqb.where(transactionTargetCondition(savingTargetId));
        if (dateRange != null) tqb.where(transactionDateCondition(dateRange));
        for (SavingTargetTransaction tx : tqb.list()) {
            transactions.add(new TransactionRecord(tx));
        }

        // Orders the merged sources by TransactionRecord's natural order.
        Collections.sort(transactions);
        return transactions;
    }

    /**
     * Sums the Saldo column over the accounts from getKontos with an SQL aggregate. No result
     * counts as 0, and the sum is rounded to cents.
     */
    public double getAccountBalance() {
        HashSet<Long> kontoIds = new HashSet<>();
        for (Konto konto : getKontos()) {
            kontoIds.add(konto.getId());
        }

        Double sum = App.get(SqlCipherHelper.class).aggregateDouble("KONTO", 1, KontoDao.Properties.Saldo, KontoDao.Properties.Id.in(kontoIds));
        if(sum == null) sum = 0d;
        SqlCipherHelper.clearStatementCache(" IN ");
        return AmountFormatter.roundToCents(sum).doubleValue();
    }

    /**
     * Sums Betrag over every account transaction assigned to a saving target (SavingTargetId set
     * and above 0) with a non-zero amount. No account filter is applied, a null sum counts as 0,
     * and the result is rounded to cents.
     */
    public double getUnassignedAmount() {
        QueryBuilder qb = App.get(UmsatzDao.class).queryBuilder();
        //noinspection unchecked
        WhereCondition wClauses = qb.and(UmsatzDao.Properties.SavingTargetId.isNotNull(), UmsatzDao.Properties.SavingTargetId.gt(0), App.get(TransactionActions.class).nonZeroAmountCondition());

        Double sum = App.get(SqlCipherHelper.class).aggregateDouble("UMSATZ", 1, UmsatzDao.Properties.Betrag, wClauses);
        double result = 0d;
        if (sum != null) {
            result += sum;
        }
        return AmountFormatter.roundToCents(result).doubleValue();
    }

    /**
     * Account balances minus the SavingTargetTransaction amounts of targets with status 0, minus
     * the account transactions assigned to targets. For example, a balance of 1500.00, target
     * transactions of 200.00 and assigned transactions of 300.00 give 1000.00.
     */
    public double calculateBalance() {
        double balance = getAccountBalance();

        // ids of saving targets with status 0
        Set<Long> targetsIds = App.get(SqlCipherHelper.class).queryLongSet("SAVING_TARGET", SavingTargetDao.Properties.Id
                                                       , SavingTargetDao.Properties.Status.eq(0));


        // saving target transactions
        Double txAmount = App.get(SqlCipherHelper.class).aggregateDouble("SAVING_TARGET_TRANSACTION", 1,
                                                                   SavingTargetTransactionDao.Properties.Amount,
                                                                   SavingTargetTransactionDao.Properties.SavingTargetId.in(targetsIds));
        // A null sum, meaning no matching rows, counts as 0.
        double calcBalance = AmountFormatter.roundToCents(txAmount != null ? 0.0 + txAmount : 0.0).doubleValue();
        balance -= calcBalance;

        // amounts of account transactions assigned to saving targets
        double unassignedAmount = getUnassignedAmount();
        balance -= unassignedAmount;

        // Rounds again because subtracting doubles can leave fractions of a cent.
        balance = AmountFormatter.roundToCents(balance).doubleValue();
        return balance;
    }

    /**
     * umsatzTargetCondition and getAccountBalance both use this list, so changing it changes which
     * accounts count everywhere here.
     */
    public List<Konto> getKontos() {
        return App.get(AccountRepository.class).findAccounts(7);
    }

    /**
     * Builds a condition for a target's rows whose details column matches none of the target's
     * share links: the active or inactive target condition ANDed with one NOT LIKE clause per
     * parsed link. targetIds must parse to at least one link, otherwise IllegalArgumentException
     * is thrown. For example, two links yield ((T.'col' NOT LIKE ?) AND (T.'col' NOT LIKE ?)) with
     * two bound patterns.
     */
    public final WhereCondition buildExclusionCondition(Long savingTargetId, String targetIds, boolean active) {
        WhereCondition condition;
        Property prop;
        if (active) {
            condition = umsatzTargetCondition(savingTargetId);
            prop = UmsatzDao.Properties.Buchungsdetails;
        } else {
            condition = SavingTargetTransactionCopyDao.Properties.SavingTargetId.eq(savingTargetId);
            prop = SavingTargetTransactionCopyDao.Properties.Details;
        }

        HashSet<ShareLink> exclusion = (HashSet<ShareLink>)ShareLink.parseShareLinks(targetIds);
        if(exclusion.size() == 0)
            throw new IllegalArgumentException("Saving Target Ids array should not be empty");

        StringBuilder builder = new StringBuilder();
        builder.append("(");

        Object[] args = new Object[exclusion.size()];
        int i = 0;
        for (ShareLink link : exclusion) {
            if(i > 0) builder.append(" AND ");
            // The column name is spliced into the SQL text, while each pattern is passed through a
            // ? placeholder.
            builder.append("(T.'").append(prop.columnName).append("' NOT LIKE ?)");
            // Each pattern is built from the link's token and % wildcards.
            args[i] = StringJoiner.joinThree(CategoryUiHelpers.newBuilder("%"), link.token, "%");
            ++i;
        }

        builder.append(")");
        WhereCondition excludeCondition = new WhereCondition.StringCondition(builder.toString(), args);
        WhereCondition cond;
        if (active) {
            cond = App.get(UmsatzDao.class).queryBuilder().and(condition, excludeCondition);
        } else {
            cond = App.get(SavingTargetTransactionCopyDao.class).queryBuilder().and(condition, excludeCondition);
        }
        return cond;
    }

    /**
     * Totals a target's contributions and collects contributor IBANs, from account transactions
     * for an active target or stored copies for an inactive one. Rows matching a target link are
     * excluded in SQL through buildExclusionCondition and checked again with ShareLink.matchesAny.
     * An unknown id throws IllegalArgumentException. For example, 25.50 and 14.50 from the same
     * IBAN give 40.00 and a one-element set.
     */
    public Pair<Set<String>, Number> sumContributions(long savingTargetId) {
        SavingTarget target = App.get(SavingTargetDao.class).load(savingTargetId);
        if(target == null)
            throw new IllegalArgumentException("SavingTarget with given id was not found");

        double sum = 0;
        Set<String> contributors = new HashSet<>();

        Set<ShareLink> targetLinks = ShareLink.parseShareLinks(target.getTargetId());

        if (target.isActive()) {
            // list of account transactions
            UmsatzDao udao = App.get(UmsatzDao.class);
            WhereCondition cond = buildExclusionCondition(target.getId(), target.getTargetId(), true);
            List<Umsatz> transactions = udao.queryBuilder().where(cond).list();
            for (Umsatz txn : transactions) {

                if (ShareLink.matchesAny(targetLinks, txn.getBuchungsdetails())) {
                    // skip transactions whose details match one of the target's links
                    continue;
                }

                // add transaction sums
                sum += txn.getBetrag();

                // contributor account
                contributors.add(txn.getBankkontakt().getIban());
            }
        } else {
            // list of stored transactions
            SavingTargetTransactionCopyDao tdao = App.get(SavingTargetTransactionCopyDao.class);
            WhereCondition cond = buildExclusionCondition(target.getId(), target.getTargetId(), false);
            List<SavingTargetTransactionCopy> transactions = tdao.queryBuilder().where(cond).list();
            for (SavingTargetTransactionCopy tx : transactions) {

                if (ShareLink.matchesAny(targetLinks, tx.getDetails())) {
                    // skip transactions whose details match one of the target's links
                    continue;
                }

                // add transaction sum
                sum += tx.getAmount();

                // contributor account
                contributors.add(tx.getIban());
            }
        }

        sum = AmountFormatter.roundToCents(sum).doubleValue();

        return new Pair<>(contributors, sum);
    }


    /**
     * Fixed cap of 1000.0 for every target.
     */
    public Double getMaxAmount() {
        return 1000.0;
    }

    /**
     * Takes the calendar from DateUtils2.newCalendar in defaultZone, copies it and moves the copy
     * six months forward; Calendar.add clamps the day at month ends.
     */
    public Date getDefaultEndDate() {
        final Calendar cal = DateUtils2.newCalendar();
        DateUtils2.setZone(cal, DateUtils2.defaultZone);
        final Calendar finalDate = DateUtils2.copyCalendar(cal);
        finalDate.add(Calendar.MONTH, 6);
        return finalDate.getTime();
    }




    /**
     * Saved amount over the whole history, with no date filter.
     */
    public Number getSavedAmount(long savingTargetId) {
        return getSavedAmountInRange(savingTargetId, null);
    }

    /**
     * Adds the target's own SavingTargetTransaction sum to the sum of its account transactions
     * (active target, via SQL) or stored copies (inactive target, summed here), each limited to
     * dateRange when given. Empty sources count as 0, and a missing target adds only the
     * transaction sum. For example, 50.00 in transactions plus 120.00 in account rows gives
     * 170.00.
     */
    public Number getSavedAmountInRange(long savingTargetId, Pair<Date, Date> dateRange) {
        double resultAmount = 0.0;

        // saving target transactions
        SavingTargetTransactionDao stdao = App.get(SavingTargetTransactionDao.class);
        WhereCondition cond;
        if (dateRange == null) {
            cond = transactionTargetCondition(savingTargetId);
        } else {
            cond = stdao.queryBuilder().and(transactionTargetCondition(savingTargetId),
                                            transactionDateCondition(dateRange));
        }

        Double txAmount = App.get(SqlCipherHelper.class)
                .aggregateDouble("SAVING_TARGET_TRANSACTION", 1, SavingTargetTransactionDao.Properties.Amount, cond);
        if (txAmount != null) {
            resultAmount += txAmount;
        }

        // cond is reused for the account query and is applied only when the target is active.
        if(dateRange == null) {
            cond = umsatzTargetCondition(savingTargetId);
        } else {
            UmsatzDao dao = App.get(UmsatzDao.class);
            cond = dao.queryBuilder().and(umsatzTargetCondition(savingTargetId), importDateCondition(dateRange));
        }

        Double amount = null;

        SavingTarget savingTarget = App.get(SavingTargetDao.class).load(savingTargetId);
        if (savingTarget != null) {
            if (savingTarget.isActive()) {
                // account transactions assigned to the target
                amount = App.get(SqlCipherHelper.class).aggregateDouble("UMSATZ", 1,
                                                      UmsatzDao.Properties.Betrag, cond);
            } else {
                // fetch from stored copies
                SavingTargetTransactionCopyDao tdao = App.get(SavingTargetTransactionCopyDao.class);
                QueryBuilder<SavingTargetTransactionCopy> qb = tdao.queryBuilder();
                qb.where(SavingTargetTransactionCopyDao.Properties.SavingTargetId.eq(savingTargetId));
                if (dateRange != null) {
                    qb.where(copyDateCondition(dateRange));
                }

                // collect
                for (SavingTargetTransactionCopy ct : qb.list()) {
                    // amount stays null when there are no copies, so the later null check adds
                    // nothing.
                    if (amount == null) {
                        amount = ct.getAmount();
                    } else {
                        amount += ct.getAmount();
                    }
                }
            }
        }

        if (amount != null) {
            resultAmount += amount;
        }

        SqlCipherHelper.clearStatementCache(" IN ");
        resultAmount = AmountFormatter.roundToCents(resultAmount).doubleValue();
        return resultAmount;
    }

    /**
     * Limits account transactions to the getKontos accounts, non-zero amounts and the given
     * target; the account list is read again at each call.
     */
    public final WhereCondition umsatzTargetCondition(long savingTargetId) {
        WhereCondition accountCondition = UmsatzDao.Properties.KontoId.in(AccountRepository.toIdList(getKontos()));
        WhereCondition amountCondition = App.get(TransactionActions.class).nonZeroAmountCondition();
        WhereCondition targetCondition = UmsatzDao.Properties.SavingTargetId.eq(savingTargetId);
        return App.get(UmsatzDao.class).queryBuilder().and(accountCondition, amountCondition, targetCondition);
    }

    public final WhereCondition transactionTargetCondition(long savingTargetId) {
        return SavingTargetTransactionDao.Properties.SavingTargetId.eq(savingTargetId);
    }


    /**
     * Builds and sends an analytics event for a target. It includes the hashed last user id when
     * one exists, a timestamp, the event name, the target id and name, whether a non-zero target
     * amount is reached, whether a monthly rate is set, and one entry per distinct contributor
     * with a hashed IBAN plus channel and method taken from the details. Rows matching a target
     * link are skipped. On JSONException the stack trace is printed and nothing is sent. The
     * target must exist.
     */
    public void sendEvent(Long savingTargetId, String eventName) {
        SavingTarget saver = App.get(SavingTargetDao.class).load(savingTargetId);
        JSONObject postJSON = new JSONObject();
        String date;
        String userId;
        boolean targetReached = false;
        boolean hasDauerauftrag;
        List<Contributor> contributors = new ArrayList<>();
        HashSet<String> contributorIds = new HashSet<>();
        try {
            userId = DateFormatter.getLastUserId();
            if (userId != null) {
                userId = CryptoUtils.md5Hex(userId);
                postJSON.put("App_user", userId);
            }
            date = DateUtils2.formatDate(DateUtils2.now(), "yyyy-MM-dd HH:mm:ss");
            postJSON.put("Event_Timestamp", date);
            postJSON.put("Event", eventName);
            postJSON.put("Sparzie_ID", saver.getId());
            postJSON.put("Sparziel_Bez", saver.getName());

            // With a target amount of 0, targetReached stays false instead of always counting as
            // reached.
            if (ObjectUtils2.compare(saver.getTargetAmount(), 0d) != 0) {
                targetReached = getSavedAmount(savingTargetId).doubleValue() >= saver.getTargetAmount().doubleValue();
            }
            postJSON.put("Ziel_erreicht", targetReached ? "ja" : "no");

            Set<ShareLink> targetLinks = ShareLink.parseShareLinks(saver.getTargetId());

            if (saver.isActive()) {
                // list of account transactions
                UmsatzDao udao = App.get(UmsatzDao.class);
                WhereCondition cond = umsatzTargetCondition(savingTargetId);
                List<Umsatz> transactions = udao.queryBuilder().where(cond).list();
                for (Umsatz txn : transactions) {
                    Contributor contributor = new Contributor();

                    String hashedId = CryptoUtils.md5Hex(txn.getBankkontakt().getIban());

                    if (ShareLink.matchesAny(targetLinks, txn.getBuchungsdetails())) {
                        // skip transactions whose details match one of the target's links
                        continue;
                    } else {
                        // add each contributor once
                        if (contributorIds.add(hashedId)) {
                            // Reached only when the hash is new to contributorIds, so channel and
                            // method come from that IBAN's first non-skipped row in query order.
                            contributor.contributer = hashedId;
                            contributor.channel = ShareLink.channelOf(txn.getBuchungsdetails());
                            contributor.methode = ShareLink.methodOf(txn.getBuchungsdetails());
                            contributors.add(contributor);
                        }
                    }
                }
            } else {
                // list of stored transactions
                SavingTargetTransactionCopyDao tdao = App.get(SavingTargetTransactionCopyDao.class);
                QueryBuilder<SavingTargetTransactionCopy> qb = tdao.queryBuilder();
                qb.where(SavingTargetTransactionCopyDao.Properties.SavingTargetId.eq(savingTargetId));
                List<SavingTargetTransactionCopy> transactions = qb.list();

                for (SavingTargetTransactionCopy tx : transactions) {
                    Contributor contributor = new Contributor();

                    String hashedId = CryptoUtils.md5Hex(tx.getIban());

                    if (ShareLink.matchesAny(targetLinks, tx.getDetails())) {
                        // skip transactions whose details match one of the target's links
                        continue;
                    } else {
                        // add each contributor once
                        if (contributorIds.add(hashedId)) {
                            contributor.contributer = hashedId;
                            contributor.channel = ShareLink.channelOf(tx.getDetails());
                            contributor.methode = ShareLink.methodOf(tx.getDetails());
                            contributors.add(contributor);
                        }
                    }
                }
            }

            // set contributors
            postJSON.put("Anzahl_Mitsparer", contributors.size());
            // Dauerauftrag and Transactions
            hasDauerauftrag = ObjectUtils2.compare(saver.getMonthlyRate(), 0d) != 0;
            // Dauer_Auftrag is ja when the monthly rate is non-zero.
            postJSON.put("Dauer_Auftrag", hasDauerauftrag ? "ja" : "no");
            // Holds one object per distinct contributor under the Transaktion key.
            JSONArray transactions = new JSONArray();
            for (Contributor cont : contributors) {
                JSONObject mitsparer = new JSONObject();
                mitsparer.put(Contributor.CONTRIBUTER, cont.contributer);
                mitsparer.put(Contributor.CHANNEL, cont.channel);
                mitsparer.put(Contributor.METHODE, cont.methode);
                transactions.put(mitsparer);
            }
            postJSON.put("Transaktion", transactions);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Reached only when every JSON put succeeded.
        EventTracker.getInstance().trackEvent(eventName, postJSON.toString());
    }

    /**
     * Stores false under the invite flag and writes it synchronously through commit.
     */
    public void clearInviteFlag() {
        SharedPreferences prefs = App.get(SharedPreferences.class);
        prefs.edit().putBoolean("PREFS_INVITE_COSAVERS_SHOULD_SHOW", false).commit();
    }

    /**
     * Per-contributor values written into the event's Transaktion array under the three key
     * constants.
     */
    private class Contributor {
        static final String CONTRIBUTER = "Contributer";
        static final String CHANNEL = "Channel";
        static final String METHODE = "Methode";

        private String contributer;
        private String channel;
        private String methode;
    }
}
