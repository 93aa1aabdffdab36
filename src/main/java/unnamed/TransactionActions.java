/*
 * Bundles actions on bookings (Umsatz) for the transaction screens: query conditions for original
 * and split bookings, deleting a split booking while keeping its rest booking in step,
 * context-menu dispatch, menu visibility, launching transfer and credit card charge screens, and
 * background recategorization. The class holds no instance fields; every method fetches DAOs and
 * repositories through App.get on each call. A master booking lists its splits through
 * getTeilbuchungen, and a child booking flagged TeilbuchungRest carries the leftover amount;
 * deleteSplitBooking, findChildBooking and adjustRemainderAmount keep these consistent. Changes
 * are reported as EntityChange objects, each built from a snapshot taken before mutation and a new
 * state set afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import de.greenrobot.dao.custom.DaoException;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.features.category.category.LimitInvalidateService;
import de.welnezo.finanzassistent.model.ForecastUmsatz;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for common actions around account transactions.
 */
public class TransactionActions {

    /**
     * Orders bookings newest booking day first; on the same day the higher Ordnungsnummer comes
     * first, so numbers 5 and 3 on one day sort as 5, then 3.
     */
    public static final Comparator<Umsatz> dateDescComparator = new Comparator<Umsatz>() {
        @Override
        public int compare(Umsatz lhs, Umsatz rhs) {
            int result = rhs.getBuchungstag().compareTo(lhs.getBuchungstag());
            return 0 == result ? rhs.getOrdnungsnummer().compareTo(lhs.getOrdnungsnummer()) : result;
        }
    };

    public static final Comparator<Umsatz> reverseDateComparator = new BookingDateComparator(true);

    static {
        new BookingDateComparator(false);
    }

    /**
     * Matches bookings with no original booking (null or -1) and bookings whose original id is
     * their own id, so splits pointing to another booking drop out.
     */
    public static WhereCondition originalOrChildCondition() {
        return App.get(UmsatzDao.class).queryBuilder().or(
                UmsatzDao.Properties.OriginalbuchungId.isNull(),
                UmsatzDao.Properties.OriginalbuchungId.eq(-1),
                new SqlCipherHelper.PropertyComparisonCondition(UmsatzDao.Properties.Id, SqlCipherHelper.ComparisonOperator.EQ, UmsatzDao.Properties.OriginalbuchungId));
    }

    /** Defines a query condition to exclude entries that point as original transaction to themselves. */
    public static WhereCondition notSelfOriginalCondition() {
        // A row with original id -1 is not null, so it passes only through the NE comparison,
        // which holds whenever its own id is not -1.
        return App.get(UmsatzDao.class).queryBuilder().or(
                UmsatzDao.Properties.OriginalbuchungId.isNull(),
                new SqlCipherHelper.PropertyComparisonCondition(UmsatzDao.Properties.Id, SqlCipherHelper.ComparisonOperator.NE, UmsatzDao.Properties.OriginalbuchungId));
    }

    /**
     * Deletes a split booking with rest booking.
     *
     * @param changes will be filled with the list of changes
     * @param splitBooking   the split transaction that is being deleted
     */
    public void deleteSplitBooking(Collection<EntityChange> changes, Umsatz splitBooking) {
        // Category ids of the master, the deleted split and the rest booking are gathered so their
        // limits are invalidated in one call at the end.
        Set<Long> affectedCategoryIds = new HashSet<>();
        final UmsatzDao dao = App.get(UmsatzDao.class);

        Umsatz masterBooking = splitBooking.getOriginalbuchung();
        if (masterBooking.getKategorieId() != null) {
            affectedCategoryIds.add(masterBooking.getKategorieId());
        }
        if (splitBooking.getKategorieId() != null) {
            affectedCategoryIds.add(splitBooking.getKategorieId());
        }

        // The old snapshot of the master must be taken here, before its split list and original
        // link change below, or the reported change would have identical old and new states.
        EntityChange.Builder<Umsatz> originalBuilder = EntityChange.builderWithOld(masterBooking);

        dao.delete(splitBooking);
        // The split is reported as removed right after its row is deleted.
        changes.add(EntityChange.ofOld(splitBooking));

        // remove the deleted split booking
        for (int i = 0; i < masterBooking.getTeilbuchungen().size(); ++i) {
            if (ObjectUtils2.isEqual(
                    masterBooking.getTeilbuchungen().get(i).getId(),
                    splitBooking.getId())) {
                // Removing by index and breaking at once keeps the loop index valid; only the
                // first split with a matching id leaves the in-memory list.
                masterBooking.getTeilbuchungen().remove(i);
                break;
            }
        }
        // Writes the master back after its in-memory split list has shrunk.
        dao.update(masterBooking);

        // find the rest booking if present
        int toBeDeletedSplitBookingCount = masterBooking.getTeilbuchungen().size();
        // The count read just above is the number of splits left after the removal; for example 2
        // splits before deleting one leaves 1, so the rest booking is kept and resized, while 0
        // left removes it.
        Umsatz restBooking = findChildBooking(masterBooking.getId());
        if (null != restBooking) {
            if (null != restBooking.getKategorieId()) {
                affectedCategoryIds.add(restBooking.getKategorieId());
            }
            // With splits remaining, the rest booking is resized to the new leftover and queued
            // for recategorization before its new state is recorded.
            if (toBeDeletedSplitBookingCount > 0) {
                EntityChange.Builder<Umsatz> restBuilder = EntityChange.builderWithOld(restBooking);
                // if there is still a split booking do not remove the rest booking
                // but the other split booking has been deleted so change the amount
                adjustRemainderAmount(masterBooking, restBooking);
                // we have to categorize again
                scheduleRecategorize(Arrays.asList(restBooking));
                restBuilder.setNew(restBooking);
                changes.add(restBuilder.build());
            }
            else {
                // there is no split booking present, so detach the original booking
                masterBooking.setOriginalbuchung(null);
                // With no splits left the master is detached by setting its original id to -1,
                // which originalOrChildCondition treats as a plain booking, and the now pointless
                // rest booking is deleted.
                masterBooking.setOriginalbuchungId(-1l);
                dao.update(masterBooking);
                dao.delete(restBooking);
                changes.add(EntityChange.ofOld(restBooking));

                // start the service to consider the rules again
                App.get(RecurringRuleHelper.class).startServiceForAccounts(Arrays.asList(masterBooking.getKontoId()));
            }
        }

        // The master's change is added after the split and rest changes, reflecting every mutation
        // above.
        originalBuilder.setNew(masterBooking);
        changes.add(originalBuilder.build());

        // Limit invalidation is skipped when none of the involved bookings had a category.
        if (!affectedCategoryIds.isEmpty()) {
            LimitInvalidateService.invalidateCategories(affectedCategoryIds);
        }

        // BatchSink is flushed once all deletes and updates of this method have been issued.
        App.get(BatchSink.class).flush();
    }

    /**
     * Handles selection of context menu items for a transaction.
     *
     * @param menuItem   the currently selected menu item
     * @param fragment   fragment on which this menu context is handled
     * @param umsatzId  id of the main transaction
     * @param forecastUmsatz  possible forecast (Vormerkung) that exists for the selected umsatz
     * @param selectedSplittingId  if the transaction is a split, this is the id
     *                             of the selected split, otherwise not positive
     * @param selectedUmsatz  the selected umsatz
     * @param selectedSplit  the selected split, or null
     * @return  true if the menu item is handled here, null otherwise
     */
    public Boolean onContextItemSelected(MenuItem menuItem, final BaseFragment fragment,
                                         final Long  umsatzId, final ForecastUmsatz forecastUmsatz,
                                         final Long selectedSplittingId, Umsatz selectedUmsatz,
                                         Umsatz selectedSplit){
        // Returns true for the five handled menu ids even when nothing could be opened, and null
        // for any other id so the caller can handle it.
        switch (menuItem.getItemId()) {

            case R.id.menu_transaction_transfer: {
                EventTracker.getInstance().trackSimpleEvent("Einzelbuchung Erneut Überweisen");
                // A positive split id wins over the main transaction id, so the transfer is
                // retried for the chosen split.
                final long originalId = selectedSplittingId > 0 ? selectedSplittingId : umsatzId ;
                final Umsatz selectedTransaction = App.get(UmsatzDao.class).load(originalId);
                if (null != selectedTransaction) {
                    retryTransfer(fragment, selectedTransaction);
                }
                return true;
            }

            case R.id.menu_transaction_ccatransfer: {
                final long originalId = (selectedSplittingId > 0) ? selectedSplittingId : umsatzId;
                final Umsatz selectedTransaction = App.get(UmsatzDao.class).load(originalId);
                Konto ccaByUmsatz = null;
                if (selectedTransaction != null) {
                    // look for a 16-digit card number in the booking details
                    Matcher matcher = Pattern.compile("(?<!\\d)(\\d{16})(?!\\d)")
                            .matcher(selectedTransaction.getBuchungsdetails());
                    // The lookarounds forbid a neighbouring digit, so a run of exactly 16 digits
                    // matches while a 17-digit run gives no match; only the first match is used.
                    String cardNumber = matcher.find() ? matcher.group(0) : null;
                    Konto cardAccount = null;
                    if (cardNumber != null) {
                        // The card account must have this number as KontoNr, satisfy the base
                        // account condition and carry a credit card account number.
                        cardAccount = App.get(KontoDao.class).queryBuilder()
                                .where(KontoDao.Properties.KontoNr.eq(cardNumber),
                                        AccountRepository.baseAccountCondition(),
                                        KontoDao.Properties.KreditkartenKontoNr.isNotNull())
                                .unique();
                    }
                    if (cardAccount != null) {
                        // The card's first parent account is the candidate for the charge; it is
                        // kept below only if it is a credit card account.
                        ccaByUmsatz = cardAccount.getParentAccounts().get(0);
                    }
                }
                final Konto cca = (ccaByUmsatz != null && ccaByUmsatz.isCreditCardAccount()) ? ccaByUmsatz : null;

                if (cca != null) {
                    final long accountId = cca.getId();
                    // The booking's amount and its own account id become the charge amount and the
                    // debit (giro) account passed to the charge screen.
                    final Double amount = (double) selectedTransaction.getBetrag();
                    final Long debitId = (long) selectedTransaction.getKontoId();

                    BaseActivity activity = fragment.getHostActivityAs(BaseActivity.class);

                    // SEPA-USERS
                    AccountRepository ar = App.get(AccountRepository.class);
                    // If the repository does not know the credit card account, nothing is opened
                    // and the method still returns true.
                    Konto sourceAccount = ar.findById(accountId);
                    if (null != sourceAccount) {
                        Konto ccaAccount = App.get(KontoDao.class).load(accountId);
                        List<Konto> availableDebitAccounts;
                        WhereCondition writableAccountCondition = AccountRepository.writableAccountCondition();
                        // With login account switching allowed all writable accounts qualify as
                        // debit accounts; otherwise the list is limited to the login account's
                        // group.
                        if (ar.isLoginAccountSwitchAllowed()) {
                            availableDebitAccounts = ar.findAccounts(3,
                                    writableAccountCondition);
                        } else {
                            final Konto loginKonto = ar.getLoginAccount(ccaAccount);
                            availableDebitAccounts = ar.findAccounts(3, writableAccountCondition, AccountRepository.loginAccountCondition(loginKonto));
                            Set<Long> loginAccountIdSet = AccountRepository.toIdSet(availableDebitAccounts);
                            // The login account itself is appended when the restricted query left
                            // it out, so it is always offered when switching is not allowed.
                            if (!loginAccountIdSet.contains(loginKonto.getId())) {
                                availableDebitAccounts.add(loginKonto);
                            }
                        }
                        boolean isMoneyTransfer = App.get(TransitionRunner.class).hasActiveMoneyTransfer();
                        // A card account counts as having children if it has child accounts or is
                        // a commercial credit card account.
                        boolean hasChilds = (sourceAccount.hasChildAccounts() || sourceAccount.isCommercialCreditCardAccount());

                        // check if at least one of the found accounts is writable
                        boolean atLeastOneWritable = false;
                        boolean hasApp = false;
                        // Non-writable accounts are skipped; the loop stops at the first writable
                        // account that an auth device can authorize, having already set
                        // atLeastOneWritable for it.
                        for (Konto account : availableDebitAccounts) {
                            if (!ObjectUtils2.booleanOrDefault(account.getIsWritable(), false)) {
                                continue;
                            }
                            atLeastOneWritable = true;
                            if (App.get(AuthDeviceRepository.class).canAuthorize(account)) {
                                hasApp = true;
                                break;
                            }
                        }

                        // The checks run in a fixed order: an active money transfer wins, then
                        // missing child accounts, then no writable account, then no authorizing
                        // app. Only when all of these pass does the charge screen start with the card
                        // account, amount and debit account.
                        if (isMoneyTransfer) {
                            TransferTrigger.TransferTriggerBuilder builder = new TransferTrigger.TransferTriggerBuilder();
                            builder.addFinishAction(2131820639);
                            TransferFragment.startForTransfer(activity, builder.build(), 35);
                        } else if (!hasChilds) {
                            GeneralPurposeDialog2.Builder dialogBuilder = GeneralPurposeDialog2.newBuilder();
                            dialogBuilder.addButtonWithCode(2131296267, 2131821319);
                            dialogBuilder.messageRes = 2131820968;
                            dialogBuilder.cancelCodeDefault = 2131296262;
                            // Both dialogs use request code 36 and the same cancel code; they
                            // differ in message and in the first dialog's extra button code.
                            dialogBuilder.requestCode = 36;
                            dialogBuilder.showDefault(activity.getSupportFragmentManager());
                        } else if (!atLeastOneWritable) {
                            GeneralPurposeDialog2.Builder dialogBuilder = GeneralPurposeDialog2.newBuilder();
                            dialogBuilder.addButton(2131296267);
                            dialogBuilder.messageRes = 2131820969;
                            dialogBuilder.cancelCodeDefault = 2131296262;
                            dialogBuilder.requestCode = 36;
                            dialogBuilder.showDefault(activity.getSupportFragmentManager());
                        } else if (!hasApp) {
                            Bundle params = new Bundle();
                            TransferInfoActivity.putArgs(params, 2131821041,
                                    2131821033,
                                    2131821035);
                            activity.startActivity(SingleFragmentHostActivity.createIntent(activity,
                                    TransferInfoActivity.class, params));
                        } else {
                            // Only when every check passes are the card account id, amount and
                            // debit account id handed to the charge screen, whose result comes
                            // back under request code 34.
                            Bundle params = new Bundle();
                            params.putLong("extraCcaId", accountId);
                            if (null != amount) {
                                params.putDouble("extraAmount", amount);
                            }
                            if (null != debitId) {
                               params.putLong("extraGiroId", debitId);
                            }
                            activity.startActivityForResult(
                                    SingleFragmentHostActivity.createIntent(activity,
                                            CcaChargeFragment.class, params),
                                            34);
                        }
                    }
                }
                return true;
            }

            case R.id.menu_transaction_trigger: {
                Bundle extras = new Bundle();
                extras.putInt("EXTRA_ON_FINISH_EXECUTE_ACTION", 1);

                // A rule template is passed only for a real booking (id above -1) that is not a
                // forecast; otherwise the rule list opens without template.
                if (umsatzId > -1 && null == forecastUmsatz ) {
                    final long orgId = (selectedSplittingId > 0) ? selectedSplittingId : umsatzId;
                    final Umsatz transaction = App.get(UmsatzDao.class).load(orgId);
                    if (transaction != null) {
                        extras.putLong("EXTRA_RULE_TEMPLATE", transaction.getId());
                        // An existing rule is offered for editing only when the booking has a rule
                        // id other than null or -1 and the loaded rule's period is not the UNKNOWN
                        // code.
                        if(transaction.getRecurringTxRuleId()!=null &&
                                transaction.getRecurringTxRuleId()!=-1l) {
                            RecurringTxRule rule= transaction.getRecurringTxRule();
                            if(rule!=null &&
                                    !ObjectUtils2.isEqual(RecurrencePeriod.UNKNOWN.code,
                                            rule.getPeriod())) {
                                extras.putLong("EXTRA_RULE_TO_EDIT", rule.getId());
                            }
                        }
                    }
                }

                // The rule list is hosted in a MasterDetailFragment, which receives its master
                // class and that class's arguments as a nested bundle.
                Bundle masterFragmentArgs = new Bundle();
                masterFragmentArgs.putSerializable(
                        "MasterDetailFragment.MASTER_CLASS_KEY",
                        RecurringRuleListFragment.class);
                masterFragmentArgs.putBundle(
                        "MasterDetailFragment.MASTER_CLASS_ARGS_KEY", extras);

                fragment.startActivityForResult(SingleFragmentHostActivity.createIntent(fragment.getActivity(),
                        MasterDetailFragment.class, masterFragmentArgs),
                        905);

                return true;
            }

            case R.id.menu_transaction_split: {
                Konto transaktionKonto = selectedUmsatz.getKonto();

                // wenn auth. funktion nicht aktiv oder konto nicht beschreibbar
                if (!App.get(AuthDeviceRepository.class).canAuthorize(transaktionKonto)) {
                    // Splitting needs an account that an auth device can authorize; otherwise an
                    // info screen opens and the method returns before any split screen.
                    Bundle params = new Bundle();
                    TransferInfoActivity.putArgs(params,
                            2131821043,
                            2131821034,
                            2131821036);
                    fragment.startActivity(SingleFragmentHostActivity.createIntent(
                            fragment.getActivity(), TransferInfoActivity.class, params));
                    return true;
                }

                // With a split selected, the split editor opens for the main transaction (907);
                // otherwise the detail screen of the selected booking opens (908).
                if (null != selectedSplit) {
                    long transactionId = selectedUmsatz.getId();
                    Bundle params = new Bundle();
                    params.putLong("MainTransactionIdArg", transactionId);
                    fragment.launchFragmentActivityForResult(SplitTransactionFragment.class, params,
                            907);
                } else {
                    long transactionId = selectedUmsatz.getId();
                    Bundle params = new Bundle();
                    params.putLong("transaction_id", transactionId);
                    fragment.launchFragmentActivityForResult(TransactionDetailFragment.class, params,
                            908);
                }

                return true;
            }
            case R.id.menu_transaction_split_add: {
                Bundle params = new Bundle();

                // The new expense is created as a split under the selected split id when positive,
                // otherwise under the main transaction.
                params.putString("from",
                        "detail");
                params.putBoolean("new_split", true);
                params.putLong("umsatz_parent",
                        selectedSplittingId > 0 ? selectedSplittingId : umsatzId);

                fragment.launchFragmentActivityForResult(CashExpenseFragment.class, params,
                        901);
                return true;
            }
        }
        return null;
    }

    public Collection<Anticipation> loadKontoRecords( Long kontoId){
        // Looks up the account by id and loads the ItemStore records keyed by its account number.
        Konto k = App.get(KontoDao.class).load(kontoId);
        if (null != k) {
            return App.get(ItemStore.class).load(k.getKontoNr());
        }
        // An unknown account id yields a new empty list rather than null.
        return new ArrayList<>();
    }

    public WhereCondition nonZeroAmountCondition() {
        // Combines three conditions with AND: the booking belongs to one of the known accounts,
        // its amount is not zero, and it does not name itself as original.
        return App.get(UmsatzDao.class).queryBuilder().and(
                UmsatzDao.Properties.KontoId.in(App.get(AccountRepository.class).getAllAccountIds()),
                UmsatzDao.Properties.Betrag.notEq(0),
                notSelfOriginalCondition());
    }

    /** Returns the restbuchung (leftover transaction), for a given split transaction. */
    public Umsatz findChildBooking(final Long originalBookingId) {
        // The rest booking is the child that points to the master and is flagged TeilbuchungRest;
        // null when the master has none.
        return App.get(UmsatzDao.class).queryBuilder().where(
                UmsatzDao.Properties.OriginalbuchungId.eq(originalBookingId),
                UmsatzDao.Properties.TeilbuchungRest.eq(true)).unique();
    }

    /** The stored booking with this id, or null for a null id or an unknown booking. */
    public Umsatz findById(final Long id) {
        return id == null ? null : App.get(UmsatzDao.class).load(id);
    }

    /** The rest booking of the split booking with this id, as stored now; null before its first split. */
    public Umsatz loadFullTransaction(final long id) {
        return findChildBooking(id);
    }

    public void retryTransfer(final BaseFragment fragment, final Umsatz umsatz) {
        // Without auth devices no transfer starts: a registered device leads to the transfer info
        // screen, none to a message dialog.
        boolean hasAuthDevices = TransferFragment.hasAuthDevices();
        if (hasAuthDevices) {
            TransferTrigger.TransferTriggerBuilder builder = new TransferTrigger.TransferTriggerBuilder();
            builder.addFinishAction(2131820640);
            builder.addFinishAction(2131820642);

            // With auth enabled the transfer screen starts without data from the booking; only the
            // other path prefills it.
            if (TransferFragment.isAuthEnabled()) {
                TransferFragment.startForTransfer(fragment.getActivity(), builder.build(),
                        906);
            } else {
                if (umsatz != null) {
                    builder.preferedSourceAccountId = umsatz.getKontoId();

                    // A null amount counts as 0, and the sign is dropped, so a booking of -42.5
                    // prefills a transfer of 42.5.
                    double betrag = ObjectUtils2.doubleOrDefault(umsatz.getBetrag(), 0.d);
                    builder.amount = Math.abs(betrag);
                    builder.purpose = umsatz.getBuchungsdetails();
                    // Both paths return under request code 906, with the same two finish actions
                    // added above.
                    builder.applyBankContact(umsatz.getBankkontakt()).shouldCloseOnFinish = true;
                }
                TransferFragment.startAuthorization((HostActivity) fragment.requireActivity(), builder.build(),
                        906);
            }
        }else{
            AuthDeviceRepository authDeviceRepository = App.get(AuthDeviceRepository.class);
            if (authDeviceRepository.hasRegisteredDevice()) {
                TransferFragment.startTransferInfo(fragment.getActivity());
            } else {
                TransferFragment.showMessageDialog((HostActivity) fragment.requireActivity());
            }
        }
    }

    public void openTransactionList(final BaseFragment me) {
        // The transaction list receives an empty argument bundle inside the master-detail
        // arguments.
        Bundle paassDownExtras = new Bundle();

        Bundle masterFragmentArgs = new Bundle();
        masterFragmentArgs.putSerializable(
                "MasterDetailFragment.MASTER_CLASS_KEY",
                TransactionListFragment.class);
        masterFragmentArgs.putBundle(
                "MasterDetailFragment.MASTER_CLASS_ARGS_KEY", paassDownExtras);

        final Intent intent = SingleFragmentHostActivity.createIntent(
                me.requireActivity(), MasterDetailFragment.class, masterFragmentArgs);
        me.startActivity(intent);
    }

    public boolean isEditableUmsatz(Umsatz umsatz) {
        Konto k =null;
        // If resolving the account relation throws a DaoException, the account is looked up by the
        // booking's account id instead.
        try {
            k = umsatz.getKonto();
        }catch(DaoException de){
            k= App.get(AccountRepository.class).findById(umsatz.getKontoId());
        }
        // Editable requires a known, active account and a non-zero amount, where a null amount
        // counts as 0.
        if(null!=k && k.getIsAktiv() && 0 !=ObjectUtils2.doubleOrDefault(umsatz.getBetrag(), 0.0d)) {
            long origId = ObjectUtils2.longOrDefault(umsatz.getOriginalbuchungId(),-1l);
            // A booking that names itself as original is not editable: id 7 with original id 7
            // returns false, while original id -1 or null passes.
            if(origId> -1l &&  origId == ObjectUtils2.longOrDefault(umsatz.getId(),-1l)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void updateMenuItems(final Context context, final MenuItem splitItem, final MenuItem addSplititem,
            final MenuItem transferItem, final MenuItem returnItem, final MenuItem ccatItem,
            final long transactionId,final boolean isCharge) {
        // An unknown transaction id leaves every item unchanged except the transfer item, which is
        // still hidden below when isCharge is false.
        Umsatz transaction = App.get(UmsatzDao.class).load(transactionId);

        if (null != transaction) {
            if (null != transaction.getRecurringTxRuleId() &&
                    transaction.getRecurringTxRuleId() != -1l) {
                RecurringTxRule rule = transaction.getRecurringTxRule();
                // A booking tied to a rule with a known period gets the split item retitled and
                // adding splits hidden, though the split check below can show add-split again.
                if (null != rule && !Integer.valueOf(RecurrencePeriod.UNKNOWN.code).equals(rule.getPeriod())) {
                    splitItem.setTitle(context.getString(2131822018));
                    addSplititem.setVisible(false);
                }
            }

            List<Umsatz> splits = transaction.getTeilbuchungen();
            // Once a booking has splits the split item is hidden, and adding a split stays
            // possible only while the rest booking has a non-zero amount.
            if (splits != null && transaction.getTeilbuchungen().size() > 0) {
                splitItem.setVisible(false);

                // look up the rest booking
                Umsatz rest = findChildBooking(transaction.getId());
                // if rest is not null, hide adding a split if rest has 0 amount
                if (rest != null) {
                    addSplititem.setVisible(rest.getBetrag() != 0d);
                }
            } else {
                splitItem.setVisible(true);
            }

            // Today's calendar is the reference point for the return window below.
            final Calendar today = DateUtils2.calendarOf(DateUtils2.now());

            boolean makeReturnItemVisible = false;

            if (ObjectUtils2.booleanOrDefault(transaction.getIsReturnableDirectDebit(), false)) {
                Konto k = App.get(AccountRepository.class).findById(transaction.getKontoId());
                if (k != null && ObjectUtils2.booleanOrDefault(k.getIsWritable(), false)) {
                    // ok, entry is returnable and on writable account
                    if (null != transaction.getBuchungstag()) {
                        Calendar buchungsag = DateUtils2.toCalendar(transaction.getBuchungstag());
                        DateUtils2.applyTimeZone(buchungsag, DateUtils2.calendarZone);
                        final Calendar before = DateUtils2.copy(today);
                        DateUtils2.applyTimeZone(before, DateUtils2.calendarZone);
                        // The window reaches back 8 weeks (56 days) from now in the calendar zone;
                        // a booking day on or after that moment allows the return item.
                        before.add(Calendar.WEEK_OF_YEAR,-8);
                        // check that booking is not older than 8 weeks
                        if (buchungsag.after(before) || buchungsag.equals(before)) {
                            makeReturnItemVisible = true;
                        }
                    }
                }
            }
            returnItem.setVisible(makeReturnItemVisible);

            // prüfe ob Menüpunkt Verrechnungsumsatz angezeigt werden soll.
            // Kriterien: 1) es handelt sich um Loginkonto (eigenes Konto oder fremdes Login-Konto),
            //            2) als Hauptkonto muss eine Kreditkartenabrechnung (Aufl. Kreditkarte) vorliegen
            boolean showCcaChargeMenu = false;
            if (isCharge) {
                boolean mustBeLoginAccount = true;
                if( !App.get(AccountRepository.class).isLoginAccountSwitchAllowed() ) {
                    // Wir haben keine Berechtigung für "Login-Konto Wechsel"
                    // also mussen wir das echte Login-Konto verwenden
                    mustBeLoginAccount = ObjectUtils2.booleanOrDefault(transaction.getKonto().getIsLoginKonto(),false);
                }
                boolean showCcaChargeMenuUntilSure = "Aufl. Kreditkarte".equals(transaction.getUmsatzart()) && mustBeLoginAccount;
                // Because this also requires switching to be allowed, the item is shown only when
                // isCharge is true, switching is allowed and the type is exactly "Aufl.
                // Kreditkarte"; the login-account test above cannot then change the result.
                showCcaChargeMenu = (showCcaChargeMenuUntilSure) && App.get(AccountRepository.class).isLoginAccountSwitchAllowed();
            }

            ccatItem.setVisible(showCcaChargeMenu);

            // check that transfer menu entry should be displayed
            boolean showTransferItem = !ccatItem.isVisible()
                    && !"KapSt".equalsIgnoreCase(transaction.getUmsatzart())
                    && !"Engelt".equalsIgnoreCase(transaction.getUmsatzart())
                    && !"Zinsen".equalsIgnoreCase(transaction.getUmsatzart());

            // Transfers are ruled out when the charge item is visible or the type is KapSt, Engelt
            // or Zinsen in any letter case; the checks below can only hide the item further.
            if (showTransferItem) {
                Konto konto = App.get(KontoDao.class).load(transaction.getKontoId());
                if (null != konto) {
                    // A third-party account booking whose amount counts as zero offers no
                    // transfer.
                    if (konto.isThirdPartyAccount() && AmountFormatter.isEqualNullable(transaction.getBetrag(), 0d)) {
                        showTransferItem = false;
                    }
                }
                // A transfer also needs a bank contact with a valid IBAN to send money to.
                if (transaction.getBankkontakt() == null || !StringUtils3.isValidIban(transaction.getBankkontakt().getIban())) {
                    showTransferItem = false;
                }
            }

            transferItem.setVisible(showTransferItem);
        }

        // This runs after the block above, so when isCharge is false the transfer item ends hidden
        // whatever was computed.
        if (!isCharge) {
            transferItem.setVisible(false);
        }
    }

    /**
     * Runs the categorization engine for the given transactions in a background thread.
     */
    public void scheduleRecategorize(final Collection<Umsatz> umsaetze) {
        // Null or empty input returns without scheduling any task.
        if (umsaetze==null || umsaetze.isEmpty()) {
            return;
        }

        App.get(TaskExecutor3.class).execute(new Runnable() {
            @Override
            public void run() {
                // Ids are collected on the background thread; duplicates collapse in the set.
                Set<Long> umsatzIds = new HashSet<>();
                for (Umsatz u : umsaetze) {
                    umsatzIds.add(u.getId());
                }

                CategorizationEngine engine = new CategorizationEngine();
                // The engine receives its own copy of the id set.
                engine.transactionIds = new HashSet<>(umsatzIds);
                engine.updater = new CategorizationBatch();
                engine.runCategorization();

            }
        });
    }

    /**
     * Queues one EntityChange per category assignment and posts them on the event bus once
     * updateCategories has run, then empties the queue for the next batch.
     */
    public static class CategorizationBatch extends CategorizationEngine.UmsatzUpdater {
        public List<EntityChange<Umsatz>> updates = new ArrayList<>();

        @Override
        public void updateCategories(Collection<Long> categoryIds, CategorySource source, Long categroyId, Long recurringRuleId, Long umsatzId) {
            // The parent's update runs first, so listeners get the changes only after it has
            // finished.
            super.updateCategories(categoryIds, source, categroyId, recurringRuleId, umsatzId);
            for (EntityChange<Umsatz> entityChange : updates) {
                App.getEventBus().post(entityChange);
            }
            // Clearing keeps changes from being posted twice by a later call.
            updates.clear();
        }

        @Override
        public void assignCategory(Umsatz umsatz, CategorySource source, Long categoryId, Long recurringRuleId) {
            // The old snapshot is taken before the three setters, so the change carries both the
            // previous and the new category data.
            EntityChange.Builder<Umsatz> builder = EntityChange.builderWithOld(umsatz);
            umsatz.setCategorizationMode(source);
            umsatz.setKategorieId(categoryId);
            umsatz.setRecurringTxRuleId(recurringRuleId);

            builder.setNew(umsatz);
            updates.add(builder.build());
        }
    }

    /**
     * Sets the rest booking to the master's magnitude minus the magnitude of the summed splits,
     * with the master's sign: a master of -100 with splits -30 and -20 gives 100 - 50 = 50,
     * negated to -50.
     */
    public void adjustRemainderAmount(Umsatz masterbooking, Umsatz restBooking) {
        double restAmount = 0d;
        for (Umsatz teilbuchung : masterbooking.getTeilbuchungen()) {
            restAmount += teilbuchung.getBetrag();
        }
        restAmount =  Math.abs(masterbooking.getBetrag()) - Math.abs(restAmount);
        if (masterbooking.getBetrag() < 0d) {
            restAmount = -restAmount;
        }
        restBooking.setBetrag(restAmount);

        // The resized rest booking is written to the database right away; callers record its
        // change themselves.
        App.get(UmsatzDao.class).update(restBooking);
    }
}
