/*
 * Reads, orders, classifies and deletes stored bank accounts (Konto) and their linked rows through
 * the greenDAO-style DAOs that App hands out. Static helpers decide from product-type strings and
 * status prefixes, format numbers, and build the WhereConditions that the query methods pass to
 * accountQuery. findAccounts and findAccountsFiltered run one query, then reorder the list in
 * memory and pass it to sortWithCreditCards, so each card follows its card account. The cascade
 * deletes raise and lower the shared runningOperations counter, which isLoadingAccounts reads.
 * Writes post EntityChange events on App's event bus after the DAO update.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BestSignDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.KontoRelationDao;
import de.welnezo.finanzassistent.model.ReferenceAccountDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.ThirdPartyDataDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instance fields are filled from App when the repository is built. Static helpers can run without
 * an instance, but isRestrictedProductType and the condition builders still reach App for
 * AccountImportState or KontoDao.
 */
public class AccountRepository {

    public static String displayName(String bankname, String productName, String subAccountName) {
        // A non-empty sub-account name wins outright. Otherwise bank and product are joined with
        // one space, e.g. ("Bank", "Giro", null) gives "Bank Giro", ("Bank", null, "") gives "Bank
        // " with a trailing space, and all empty gives "".
        if (!TextUtils.isEmpty(subAccountName)) {
            return subAccountName;
        }
        String name = TextUtils.isEmpty(bankname) ? "" : bankname + " ";
        return name + (TextUtils.isEmpty(productName) ? "" : productName);
    }

    /**
     * Groups a card number in blocks of four digits, e.g. "1234567812345678" gives
     * "1234 5678 1234 5678". Existing spaces are dropped first.
     */
    public static String sessionManager(String ccNumber) {
        if (ccNumber == null) {
            return null;
        }
        String digits = ccNumber.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i += 4) {
            if (i > 0) {
                sb.append(' ');
            }
            // The last group may be shorter, e.g. "12345" gives "1234 5". A null input returns
            // null, while formatIban returns "" for null.
            sb.append(digits, i, Math.min(i + 4, digits.length()));
        }
        return sb.toString();
    }

    public static boolean isBaufinanzierung(String productType) {
        return "BAUFINANZIERUNG".equalsIgnoreCase(productType);
    }

    public static boolean isCreditCardCommercialWithoutNr(String productType, String kreditkartenKontoNr) {
        return TextUtils.isEmpty(kreditkartenKontoNr) && "KREDITKARTE_COMMERCIAL".equalsIgnoreCase(productType);
    }

    public static boolean isDepot(String productType) {
        return "DEPOT".equalsIgnoreCase(productType);
    }

    public static boolean isRestrictedProductType(String productType) {
        // && binds tighter than ||, so DEPOT is restricted only while the import is not completed.
        // The credit types and BAC_DEPOT are restricted in every import state.
        return !App.get(AccountImportState.class).isCompleted() && isDepot(productType)
                || isKredit(productType)
                || isBaufinanzierung(productType)
                || "BAC_DEPOT".equalsIgnoreCase(productType)
                || isBacKredit(productType)
                || isBacBausparen(productType);
    }

    public static boolean isKredit(String productType) {
        return "KREDIT".equalsIgnoreCase(productType);
    }

    public static boolean isCreditCardWithoutNr(String productType, String kreditkartenKontoNr) {
        return TextUtils.isEmpty(kreditkartenKontoNr) && "KREDITKARTE".equalsIgnoreCase(productType);
    }

    public static boolean isSpar(String productType) {
        return "SPAR".equalsIgnoreCase(productType);
    }

    public static boolean isCcaError(String errString) {
        // Only a prefix counts, so "xcca_error:" is not an error. Null is never an error.
        return errString != null && errString.startsWith("cca_error:");
    }

    public static boolean isAnyError(String errString) {
        // Also covers the "tpa_error:" prefix, which has no checker of its own and which
        // extractErrorMessage does not strip.
        return isError(errString)
                || isCcaError(errString)
                || (errString != null && errString.startsWith("tpa_error:"));
    }

    public static boolean isError(String errString) {
        return errString != null && errString.startsWith("error:");
    }

    public static boolean isTagesgeld(String productType) {
        return "TAGESGELD".equalsIgnoreCase(productType);
    }

    public static boolean isBacBausparen(String productType) {
        return "BAC_BAUSPAR".equalsIgnoreCase(productType);
    }

    public static boolean isBacKreditkarte(String productType) {
        return "BAC_KREDITKARTE".equalsIgnoreCase(productType);
    }

    /** A credit card account: transfers from it may only go to its login account. */
    public static boolean isCardProductType(String productType) {
        return "KREDITKARTE".equalsIgnoreCase(productType) || "KREDITKARTE_COMMERCIAL".equalsIgnoreCase(productType)
                || isBacKreditkarte(productType);
    }

    /** A savings account held under a giro login: transfers from it may only go to its login account. */
    public static boolean isSubAccountProductType(String productType) {
        return isSpar(productType) || isTagesgeld(productType) || "ANLAGEKONTO".equalsIgnoreCase(productType);
    }

    /** Whether a giro account is stored, so that a transfer starts from the first writable one. */
    public boolean preferGiroAccount() {
        return !findGiroAccounts().isEmpty();
    }

    /** Whether the stored accounts belong to one login (at most one login account). */
    public boolean isSingleLogin() {
        int logins = 0;
        for (Konto konto : findAllAccounts()) {
            // A null flag counts as not a login account, so accounts without the flag do not break
            // the single-login result.
            if (Boolean.TRUE.equals(konto.getIsLoginKonto()))
                logins++;
        }
        // Zero logins also counts as a single login.
        return logins <= 1;
    }

    public static boolean isBacKredit(String productType) {
        return "BAC_KREDIT".equalsIgnoreCase(productType);
    }

    /** Savings kinds: savings, overnight money and investment accounts. */
    public static boolean isAssetType(String productType) {
        // Currently the same set as isSubAccountProductType: SPAR, TAGESGELD or ANLAGEKONTO,
        // ignoring case.
        return isSubAccountProductType(productType);
    }

    public static boolean isCreditType(String productType) {
        return isKredit(productType) || isBaufinanzierung(productType) || isBacKredit(productType);
    }

    public static boolean isDepotType(String productType) {
        return isDepot(productType) || "BAC_DEPOT".equalsIgnoreCase(productType);
    }

    public static boolean isOtherType(String productType) {
        return isBacBausparen(productType);
    }

    /** Transfers start only from writable accounts that are neither a card nor a depot. */
    public static boolean isTransferable(boolean creditCard, boolean creditCardAccount, String productType, boolean writable) {
        // creditCard and creditCardAccount are plain flags from the caller. Only the depot test
        // looks at productType, matching DEPOT and BAC_DEPOT.
        return writable && !creditCard && !creditCardAccount && !isDepotType(productType);
    }

    @Deprecated
    public boolean isImportCompleted() {
        return importState.isCompleted();
    }

    public boolean isLoadingAccounts() {
        // Greater than zero while any deleteAccountCascade or deleteThirdPartyAccount call is
        // between its increment and its finally block.
        return runningOperations.get() > 0;
    }

    public boolean isCreditCardLike(String productType, String kreditkartenKontoNr) {
        // KREDITKARTE and KREDITKARTE_COMMERCIAL count only without a card account number, while
        // BAC_KREDITKARTE counts whether or not it has one.
        return isCreditCardWithoutNr(productType, kreditkartenKontoNr)
                || isCreditCardCommercialWithoutNr(productType, kreditkartenKontoNr)
                || isBacKreditkarte(productType);
    }

    public final AccountImportState importState = App.get(AccountImportState.class);
    public final PreferenceStore preferenceStore = App.get(PreferenceStore.class);
    public final TokenStore tokenStore = App.get(TokenStore.class);

    /**
     * Case-insensitive order with nulls last, e.g. ["b", null, "A"] sorts to ["A", "b", null]. It
     * is used to sort the cards of one card account by account number.
     */
    public static final Comparator<String> IGNORE_CASE_ORDER = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            return o1.compareToIgnoreCase(o2);
        }
    };

    /**
     * Moves the credit cards of each credit card account directly behind that account,
     * sorted by their account number.
     */
    public static List<Konto> sortWithCreditCards(List<Konto> list) {
        // A null list returns null. The copy on the next line keeps the caller's list unchanged,
        // because later steps set entries to null and insert into the list.
        if (list == null) {
            return null;
        }
        list = new ArrayList<>(list);

        HashMap<String, List<Integer>> ccIndices = new HashMap<>();
        HashSet<String> accountIds = new HashSet<>();

        //collect the credit card accounts and the indices of their cards
        for (int i = 0; i < list.size(); ++i) {
            Konto k = list.get(i);

            // A card is matched to its account by comparing the card's KreditkartenKontoNr with
            // the account's KontoNr. Cards whose account is not in the list are never moved.
            if (k.isCreditCardAccount()) {
                accountIds.add(k.getKontoNr());
            } else if (k.isCreditCard()) {
                List<Integer> lc = ccIndices.get(k.getKreditkartenKontoNr());
                if (lc == null) {
                    lc = new ArrayList<>();
                    ccIndices.put(k.getKreditkartenKontoNr(), lc);
                }
                lc.add(i);
            }
        }

        if (!accountIds.isEmpty()) {
            HashMap<String, List<Konto>> ccs = new HashMap<>(accountIds.size());

            //found some credit cards - populate the HashMap
            for (String id : accountIds) {
                List<Integer> lc = ccIndices.get(id);
                if (lc != null && !lc.isEmpty()) {
                    List<Konto> cclist = new ArrayList<>(lc.size());
                    // Setting the slot to null, instead of removing it, keeps the stored indices
                    // of the other cards valid during this loop.
                    for (int index : lc) {
                        cclist.add(list.get(index));
                        //replace the credit card index with null
                        list.set(index, null);
                    }

                    Collections.sort(cclist, new Comparator<Konto>() {
                        @Override
                        public int compare(Konto first, Konto second) {
                            return IGNORE_CASE_ORDER.compare(first.getKontoNr(), second.getKontoNr());
                        }
                    });

                    ccs.put(id, cclist);
                }
            }

            Set<String> ccIds = ccs.keySet();
            //as we removed the credit cards, we now remove all nulls from the list and
            //insert the cc lists behind their accounts
            Iterator<Konto> it = list.iterator();
            // Removes exactly the slots nulled above, leaving only non-card entries and cards
            // whose account is absent.
            while (it.hasNext()) {
                if (it.next() == null) {
                    it.remove();
                }
            }
            // Walking backwards means an insertion after index i only shifts entries already
            // visited. Example: [A, G, C2, C1], where A is the card account of C1 and C2, becomes
            // [A, G], then [A, C1, C2, G].
            for (int i = list.size() - 1; i >= 0; --i) {
                Konto parent = list.get(i);
                if (ccIds.contains(parent.getKontoNr())) {
                    List<Konto> cclist = ccs.get(parent.getKontoNr());

                    list.addAll(i + 1, cclist);
                }
            }
        }
        return list;
    }

    public static String formatIban(String iban) {
        if (iban == null) {
            return "";
        }
        int len = iban.length();
        // Capacity for one space per four characters. The loop never adds a trailing space, e.g.
        // "ABCDEFGH" gives "ABCD EFGH" and "ABCDEFGHIJ" gives "ABCD EFGH IJ".
        int forLen = len / 4 + len;

        StringBuilder sb = new StringBuilder(forLen);

        int count = 0;
        for (int i = 0; i < len; ++i) {
            sb.append(iban.charAt(i));
            ++count;
            if (count == 4 && i < len - 1) {
                sb.append(' ');
                count = 0;
            }
        }
        return sb.toString();
    }

    public static void removeInactive(List<Konto> list) {
        Iterator<Konto> iterator = list.iterator();
        while (iterator.hasNext()) {
            // A null active flag counts as active, so only accounts explicitly marked inactive are
            // removed. Unlike removeNotDisplayable, a null list is not accepted here.
            if (!ObjectUtils2.booleanOrDefault(iterator.next().getIsAktiv(), true)) {
                iterator.remove();
            }
        }
    }

    public static void removeNotDisplayable(List<Konto> list) {
        if (list == null) {
            return;
        }
        Iterator<Konto> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isNotDisplayable()) {
                iterator.remove();
            }
        }
    }

    public void updateOrder(List<Konto> list) {
        if (list.isEmpty()) {
            return;
        }

        // The list is sorted in place, so the caller sees the new order as well.
        Collections.sort(list, new AccountComparator(this));

        // Numbering starts after the count of all stored accounts, e.g. with 5 stored accounts a
        // list of two gets orders 6 and 7. The count includes these accounts if they are already
        // stored.
        int order = (int) App.get(KontoDao.class).count() + 1;

        for (Konto konto : list) {
            konto.setOrder(order);

            ++order;
        }

        App.get(KontoDao.class).updateInTx(list);

        EntityChange.Builder<Konto> builder = new EntityChange.Builder<>();

        // One builder is reused, and a fresh change is built and posted for each account after the
        // batch update.
        for (Konto k : list) {
            builder.setNew(k);
            App.getEventBus().post(builder.build());
        }
    }

    public void reorderAll() {
        List<Konto> list = findAllAccounts();
        // The card grouping is applied before numbering, so each card gets the order right after
        // its card account.
        list = sortWithCreditCards(list);

        List<Konto> dirty = new ArrayList<>();
        //order each with a one base
        int order = 1;
        for (int i = 0; i < list.size(); ++i) {
            Konto k = list.get(i);
            // Only accounts whose order is missing or differs are written, e.g. orders [1, 3,
            // null] make the second 2 and the third 3, so two accounts are updated.
            if (k.getOrder() == null || !ObjectUtils2.isEqual(k.getOrder(), order)) {
                k.setOrder(order);
                dirty.add(k);
            }
            ++order;
        }

        if (!dirty.isEmpty()) {
            App.get(KontoDao.class).updateInTx(dirty);

            EntityChange.Builder<Konto> builder = new EntityChange.Builder<>();
            for (Konto konto : dirty) {
                builder.setNew(konto);
                App.getEventBus().post(builder.build());
            }
        }
    }

    public final AtomicInteger runningOperations = new AtomicInteger();

    /**
     * Deletes one account and, depending on its kind and keepGiroRelations, its family, plus every
     * row that points at the deleted ids. It returns the accounts actually deleted, or an empty
     * list when the id is unknown or the account is still shared.
     */
    public List<Konto> deleteAccountCascade(final long kontoId, final boolean keepGiroRelations) {

        List<Konto> toDeleteList;

        try {
            // Raised inside try so the matching decrement in finally runs on every exit path,
            // including the early return below.
            runningOperations.incrementAndGet();

            Konto toDelete = findById(kontoId);
            if (toDelete == null) {
                return new ArrayList<>();
            }

            //there are three options:
            //  - we deleted a simple konto. It has no children. OK to just delete.
            //  - we deleted a giro konto, which is the main login konto. It may or may not have children.
            //  - we deleted a credit card konto, which may have sub-children. Delete the children as well.
            toDeleteList = new ArrayList<>();
            List<Long> toDeleteIds = new ArrayList<>();
            List<String> toDeleteIbans = new ArrayList<>();

            // Read as card account || (!keepGiroRelations && login account). A card account always
            // takes its whole family. A login account takes it only when relations are not kept.
            if (toDelete.isCreditCardAccount() || !keepGiroRelations && ObjectUtils2.booleanOrDefault(toDelete.getIsLoginKonto(), false)) {
                //delete entire family
                toDeleteList = collectLoginChildren(toDelete, true);

            } else {
                if (keepGiroRelations) {
                    // With keepGiroRelations only this account goes, even if other accounts refer
                    // to it.
                    toDeleteList = Arrays.asList(toDelete);
                } else {
                    //only delete the account if no other account refers to it
                    if (toDelete.parentAccountsCount() <= 1) {
                        toDeleteList.add(toDelete);
                    }
                }
            }

            if (!toDeleteList.isEmpty()) {
                for (Konto k : toDeleteList) {
                    Long id = k.getId();
                    // Unsaved accounts without an id, or accounts without an IBAN, simply add
                    // nothing to the id or IBAN filters.
                    if (id != null) {
                        toDeleteIds.add(id);
                    }
                    String iban = k.getIbanNumber();
                    if (iban != null) {
                        toDeleteIbans.add(iban);
                    }
                }

                // Transactions, BestSign rows and references whose source account is deleted go
                // first, while the ids collected above are still valid.
                UmsatzDao umsatzDao = App.get(UmsatzDao.class);
                List<Umsatz> umsaetze = umsatzDao.queryBuilder()
                        .where(UmsatzDao.Properties.KontoId.in(toDeleteIds)).list();
                umsatzDao.deleteInTx(umsaetze);

                BestSignDao bestSignDao = App.get(BestSignDao.class);
                List bestSigns = bestSignDao.queryBuilder()
                        .where(BestSignDao.Properties.KontoId.in(toDeleteIds)).list();

                bestSignDao.deleteInTx(bestSigns);

                ReferenceAccountDao refsDao = App.get(ReferenceAccountDao.class);
                List referencesByUuid = refsDao.queryBuilder()
                        .where(ReferenceAccountDao.Properties.SourceAccountId.in(toDeleteIds)).list();
                refsDao.deleteInTx(referencesByUuid);

                //if we really delete all siblings, also delete them as reference accounts
                if (!keepGiroRelations) {
                    // Reference accounts are also matched by IBAN, so references pointing at a
                    // deleted account by number are removed too.
                    List refsByIban = refsDao.queryBuilder()
                            .where(ReferenceAccountDao.Properties.Iban.in(toDeleteIbans)).list();
                    refsDao.deleteInTx(refsByIban);
                }

                App.get(KontoDao.class).deleteInTx(toDeleteList);
                // Relations are removed in both directions, once where a deleted account is the
                // parent and once where it is the sub-account.
                deleteRelationsByParent(toDeleteIds);
                deleteRelations(KontoRelationDao.Properties.SubKonto.in(toDeleteIds));
                App.get(RecurringTxHelper.class).deleteRulesForAccounts(toDeleteList);

                ArrayList<EntityChange> listOfChanges = new ArrayList<>(toDeleteList.size());
                for (Konto konto : toDeleteList) {
                    listOfChanges.add(EntityChange.ofOld(konto));
                }

                //post a delayed change event for each deleted account
                for (EntityChange change : listOfChanges) {
                    EventBus callbacks = App.getEventBus();
                    Runnable runner = EventPoster.obtain(callbacks, change, null);
                    callbacks.handler.postDelayed(runner, 50L);
                }
            }
        } finally {
            runningOperations.decrementAndGet();
        }
        return toDeleteList;
    }

    public final void deleteRelations(WhereCondition... deleteWhere) {
        QueryBuilder builder = App.get(KontoRelationDao.class).queryBuilder();
        for (WhereCondition w : deleteWhere) {
            // Every given condition is added to the same delete query, which then removes the
            // relation rows that match it.
            builder.where(w);
        }
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteRelationsByParent(Collection<Long> parentIds) {
        deleteRelations(KontoRelationDao.Properties.ParentKonto.in(parentIds));
    }

    public List<Konto> collectLoginChildren(Konto k, boolean includeParent) {
        ArrayList<Konto> list = new ArrayList<>();
        // Only login accounts and card accounts have a family. Any other account, or null, yields
        // an empty list.
        if (k != null && (ObjectUtils2.booleanOrDefault(k.getIsLoginKonto(), false) || k.isCreditCardAccount())) {
            if (includeParent) {
                list.add(k);
            }
            for (Konto child : k.getChildAccounts()) {
                //skip login accounts and accounts shared with other parents
                if (!ObjectUtils2.booleanOrDefault(child.getIsLoginKonto(), false) && child.parentAccountsCount() <= 1) {
                    if (child.isCreditCardAccount()) {
                        list.addAll(collectLoginChildren(child, true));
                    } else {
                        list.add(child);
                    }
                }
            }
        }
        return list;
    }

    /**
     * @param id the id of the third party account whose accounts should be deleted
     */
    public List<Konto> deleteThirdPartyAccount(final long id) {
        List<Konto> deleteAccounts;

        try {
            runningOperations.incrementAndGet();

            // Works on the third-party account's own Konto rows, found through
            // ThirdPartyAccountId, not on the relation table used by deleteAccountCascade.
            ThirdPartyAccountDao dao = App.get(ThirdPartyAccountDao.class);

            ThirdPartyAccount account = dao.load(id);
            if (account == null) {
                return new ArrayList<>();
            }

            deleteAccounts = findAccountsForThirdParty(id);

            List<Long> deleteIds = new ArrayList<>();

            // When no accounts belong to it, the third-party account and its data stay stored and
            // an empty list is returned.
            if (deleteAccounts != null && !deleteAccounts.isEmpty()) {
                for (Konto acc : deleteAccounts) {
                    // Each deleted account is also reported to EventTracker with its bank name and
                    // product type.
                    deleteIds.add(acc.getId());

                    String message = acc.getBankname() + ", " + acc.getProductType();
                    EventTracker.getInstance().trackEvent("Fremdkonto - Konto geloescht", message);
                }

                UmsatzDao umsatzDao = App.get(UmsatzDao.class);
                List<Umsatz> umsaetze = umsatzDao.queryBuilder()
                        .where(UmsatzDao.Properties.KontoId.in(deleteIds)).list();
                umsatzDao.deleteInTx(umsaetze);

                // The linked data row is deleted by its id before the third-party account that
                // refers to it.
                if (account.getThirdPartyDataId() != null) {
                    ThirdPartyDataDao thirdPartyDao = App.get(ThirdPartyDataDao.class);
                    List thirdPartyData = thirdPartyDao.queryBuilder()
                            .where(ThirdPartyDataDao.Properties.Id.eq(account.getThirdPartyDataId())).list();
                    thirdPartyDao.deleteInTx(thirdPartyData);
                }

                App.get(KontoDao.class).deleteInTx(deleteAccounts);

                dao.deleteInTx(account);

                App.get(RecurringTxHelper.class).deleteRulesForAccounts(deleteAccounts);

            } else {
                deleteAccounts = new ArrayList<>();
            }
        } finally {
            runningOperations.decrementAndGet();
        }
        return deleteAccounts;
    }

    public List<Konto> findAccountsForThirdParty(long id) {
        return App.get(KontoDao.class).queryBuilder()
                .where(KontoDao.Properties.ThirdPartyAccountId.eq(id)).list();
    }

    public void removeThirdPartyData(long thirdPartyAccountId) {
        ThirdPartyAccountDao thirdPartyAccountDao = App.get(ThirdPartyAccountDao.class);
        ThirdPartyAccount account = thirdPartyAccountDao.load(thirdPartyAccountId);
        if (account == null) {
            return;
        }
        if (account.getThirdPartyData() != null) {
            // The key is read before the link is cleared. The third-party account is saved without
            // its data before the data row is deleted by key.
            long id = account.getThirdPartyDataId();
            // exclude thirdPartyData from update
            account.setThirdPartyData(null);
            thirdPartyAccountDao.update(account);

            App.get(ThirdPartyDataDao.class).deleteByKey(id);
        }
    }

    public String extractErrorMessage(String status) {
        if (isError(status)) {
            // replace removes every occurrence, not only the prefix, e.g. "error:timeout" gives
            // "timeout". Statuses with "tpa_error:" or no known prefix return null.
            return status.replace("error:", "");
        }
        if (isCcaError(status) && isCcaError(status)) {
            return status.replace("cca_error:", "");
        }
        return null;
    }

    public List<Long> getAllAccountIds() {
        // Ids of active, non-excluded accounts only (filter 3), in the order findAccounts returns
        // them.
        return toIdList(findActiveAccounts());
    }

    public final List<Umsatz> findNewUmsaetze(Long kontoId) {
        QueryBuilder<Umsatz> builder = App.get(UmsatzDao.class).queryBuilder();
        // Only new transactions with a non-zero amount for this account are matched, newest
        // booking day first and then by descending sequence number.
        builder.where(UmsatzDao.Properties.Betrag.notEq(0.0));
        builder.where(UmsatzDao.Properties.KontoId.eq(kontoId));
        builder.where(UmsatzDao.Properties.IsNew.eq(Boolean.TRUE));
        builder.orderDesc(UmsatzDao.Properties.Buchungstag);
        builder.orderDesc(UmsatzDao.Properties.Ordnungsnummer);
        builder.where(App.get(TransactionActions.class).nonZeroAmountCondition());

        return builder.list();
    }

    public void markUmsaetzeAsRead(List<Long> ids) {
        List<Umsatz> allNew = new ArrayList<>();
        for (Long id : ids) {
            Konto account = findById(id);
            List<Umsatz> newUmsaetze = new ArrayList<>();
            // Unknown ids are skipped. Everything found is written back in one batch update at the
            // end.
            if (account != null) {

                List<Konto> children;
                // For a card account, the new transactions of its cards are also marked read,
                // along with those of the account itself.
                if (account.isCreditCardAccount()) {
                    children = account.getChildAccounts();
                    for (Konto k : children) {
                        newUmsaetze.addAll(findNewUmsaetze(k.getId()));
                    }
                }
                newUmsaetze.addAll(findNewUmsaetze(id));
                for (Umsatz u : newUmsaetze) {
                    u.setIsNew(false);
                }
                allNew.addAll(newUmsaetze);
            }
        }
        if (!allNew.isEmpty()) {
            App.get(UmsatzDao.class).updateInTx(allNew);
        }
    }

    public void setStatusError(String errMsg, ArrayList<String> kontoIds) {
        if (kontoIds.isEmpty()) {
            return;
        }
        ArrayList<Konto> konten = new ArrayList<>();
        // The strings are matched against the AccountId column, not the numeric row id. Null or
        // unknown entries are skipped.
        for (String uuid : kontoIds) {
            Konto konto = null;
            if (uuid != null) {
                konto = App.get(KontoDao.class).queryBuilder()
                        .where(KontoDao.Properties.AccountId.eq(uuid)).unique();
            }
            if (konto != null) {
                konten.add(konto);
            }
        }
        for (Konto k : konten) {
            k.setStatusOtherError(errMsg);
        }

        App.get(KontoDao.class).updateInTx(konten);

        for (Konto k : konten) {
            // After the batch update each account gets a change event, posted through the bus's
            // handler.
            EntityChange.Builder<Konto> builder = EntityChange.builderWithOld(k);
            EventBus callbacks = App.getEventBus();
            callbacks.handler.post(EventPoster.obtain(callbacks, builder, null));
        }
    }

    public void startAccountRefreshes() {
        // After a completed import one refresh runs for the stored user. Otherwise one refresh is
        // started per active login account, keyed by its account number.
        if (isImportCompleted()) {
            //do a bulk refresh
            AccountImportState importState = App.get(AccountImportState.class);
            DataImportService.startAccountsRefresh(importState.getUserId());
        } else {
            //do a normal refresh
            List<Konto> list = findActiveAccounts();
            for (Konto k : list) {
                if (ObjectUtils2.booleanOrDefault(k.getIsLoginKonto(), false)) {
                    DataImportService.startAccountsRefresh(new UserId(k.getKontoNr(), UserId.UserIdType.ACCOUNT_NR));
                }
            }
        }
    }

    public UserId resolveUserId(Konto k) {
        if (k == null) {
            return null;
        }
        UserId user = importState.getUserId();
        // A third-party user is returned for any account, without looking at the account's
        // parents.
        if (user != null && user.type.isThirdParty) {
            return user;
        }
        // Otherwise the user is built from the account number of the login or first parent that
        // findParentAccount picks. It is null when there is none.
        Konto parent = findParentAccount(k);
        if (parent != null) {
            return new UserId(parent.getKontoNr(), UserId.UserIdType.ACCOUNT_NR);
        }
        return null;
    }

    public List findAccounts(int filter, WhereCondition... specialConditions) {
        // The import state decides how findAccountsFiltered reorders the result.
        return findAccountsFiltered(isImportCompleted()
                , filter
                , specialConditions);
    }


    public static List<Long> toIdList(Collection<Konto> collection) {
        List<Long> list = new ArrayList<>(collection.size());
        for (Konto o : collection) {
            list.add(o.getId());
        }
        return list;
    }

    public static Set<Long> toIdSet(Collection<Konto> collection) {
        // A set drops duplicate ids, so it can be smaller than the collection.
        Set<Long> list = new HashSet<>(collection.size());
        for (Konto o : collection) {
            list.add(o.getId());
        }
        return list;
    }

    ///////////////////////////////////////////////////////////////////////////
    // conditions
    ///////////////////////////////////////////////////////////////////////////

    public static WhereCondition subKontoConditionFor(Konto konto) {
        return subKontoCondition(konto.getId());
    }

    public static WhereCondition subKontoCondition(Long arg) {
        String relation = "KONTO_RELATION";
        // Matches accounts whose id is IN the SubKonto values of KONTO_RELATION rows with
        // ParentKonto equal to arg, i.e. the direct children of arg. parentKontoCondition below is
        // the mirror and yields the parents.
        return new SqlCipherHelper.SubQueryCondition(KontoDao.Properties.Id
                , SqlCipherHelper.Operator.IN, relation, null
                , KontoRelationDao.Properties.SubKonto
                , KontoRelationDao.Properties.ParentKonto.eq(arg));
    }

    public static WhereCondition parentKontoCondition(Long arg) {
        String relation = "KONTO_RELATION";
        return new SqlCipherHelper.SubQueryCondition(KontoDao.Properties.Id
                , SqlCipherHelper.Operator.IN, relation, null
                , KontoRelationDao.Properties.ParentKonto
                , KontoRelationDao.Properties.SubKonto.eq(arg));
    }

    public static WhereCondition standaloneCreditCardCondition() {
        KontoDao dao = App.get(KontoDao.class);

        //Condition for credit card: it's a credit card
        WhereCondition creditCard = new WhereCondition.StringCondition(
                new StringBuilder("UPPER(")
                        .append(KontoDao.Properties.ProductType.columnName)
                        .append(") = UPPER(?)").toString()
                , "KREDITKARTE");

        WhereCondition creditCardCommercial = new WhereCondition.StringCondition(
                new StringBuilder("UPPER(")
                        .append(KontoDao.Properties.ProductType.columnName)
                        .append(") = UPPER(?)").toString()
                , "KREDITKARTE_COMMERCIAL");

        //kreditkarten haben null oder keine kreditkartennr
        WhereCondition noParentCreditCard = noCreditCardParentCondition();

        // A card type (KREDITKARTE or KREDITKARTE_COMMERCIAL, not BAC_KREDITKARTE) without a card
        // account number (null or empty). It matches cards that stand alone and card accounts
        // whose number field is empty.
        creditCard = dao.queryBuilder().or(creditCard, creditCardCommercial);

        return dao.queryBuilder().and(noParentCreditCard, creditCard);
    }

    public static WhereCondition hasCreditCardParent() {
        QueryBuilder<Konto> queryBuilder = App.get(KontoDao.class).queryBuilder();
        // The opposite of noCreditCardParentCondition: a non-null, non-empty card account number.
        return queryBuilder.and(KontoDao.Properties.KreditkartenKontoNr.isNotNull()
                , KontoDao.Properties.KreditkartenKontoNr.notEq(""));
    }

    /**
     * The bank's own accounts, i.e. those of no third party account.
     */
    public static WhereCondition baseAccountCondition() {
        return noThirdPartyCondition();
    }

    /**
     * Accounts that may be written to; a missing flag counts as writable, as in accountQuery.
     */
    public static WhereCondition writableAccountCondition() {
        return App.get(KontoDao.class).queryBuilder().or(KontoDao.Properties.IsWritable.eq(true)
                , KontoDao.Properties.IsWritable.isNull());
    }

    /**
     * The login account and all accounts below it.
     */
    public static WhereCondition loginAccountCondition(Konto loginKonto) {
        // Loads the login account's children from the database before the query is built, so
        // accounts added later are not covered by the condition.
        return KontoDao.Properties.Id.in(toIdList(App.get(AccountRepository.class).flattenChildAccounts(loginKonto, true)));
    }

    public static WhereCondition giroCondition() {
        return new WhereCondition
                .StringCondition("UPPER(" + KontoDao.Properties.ProductType.columnName + ") = UPPER(?)", "GIRO");
    }

    public static WhereCondition noCreditCardParentCondition() {
        QueryBuilder<Konto> queryBuilder = App.get(KontoDao.class).queryBuilder();
        return queryBuilder.or(KontoDao.Properties.KreditkartenKontoNr.isNull()
                , KontoDao.Properties.KreditkartenKontoNr.eq(""));
    }

    /**
     * Matches accounts that do not belong to a third party account.
     */
    public static WhereCondition noThirdPartyCondition() {
        QueryBuilder<Konto> dao = App.get(KontoDao.class).queryBuilder();
        // Both null and an empty value count as having no third-party account.
        return dao.or(KontoDao.Properties.ThirdPartyAccountId.isNull()
                , KontoDao.Properties.ThirdPartyAccountId.eq(""));
    }

    /**
     * build an exclusion query
     *
     * @return the where clause and its bind arguments
     */
    public static Pair<String, Object[]> excludedProductTypesClause() {

        List<String> clause = new ArrayList<>();
        String[] arr = ProductTypes.EXCLUDED_TYPES;
        Object[] bindArgs = new Object[arr.length];

        // Each excluded type adds "(PRODUCT_TYPE IS NULL OR UPPER(PRODUCT_TYPE) <> UPPER(?))", so
        // accounts without a product type are never excluded.
        for (int i = 0; i < arr.length; ++i) {
            //match either null products type values or compare ignore case and do not exclude
            clause.add(new StringBuilder("(")
                    .append(KontoDao.Properties.ProductType.columnName)
                    .append(" IS NULL OR UPPER(")
                    .append(KontoDao.Properties.ProductType.columnName)
                    .append(") <> UPPER(?))").toString());
            bindArgs[i] = arr[i];
        }

        // The parts are joined with AND inside one pair of parentheses, e.g. two types give
        // "((...) AND (...))" with two bind arguments. An empty type list gives "()", which
        // accountQuery checks for and skips.
        String where = new StringBuilder("(").append(TextUtils.join(" AND ", clause))
                .append(")").toString();
        return new Pair<>(where, bindArgs);
    }

    /**
     * excludedProductTypesClause with its bind arguments as strings, for raw queries.
     */
    public static Pair<String, String[]> accountSubquery() {
        Pair<String, Object[]> clause = excludedProductTypesClause();
        // The bind arguments all come from the String array of excluded types, so the copy into
        // String[] holds.
        return new Pair<>(clause.first, Arrays.copyOf(clause.second, clause.second.length, String[].class));
    }

    ///////////////////////////////////////////////////////////////////////////


    /**
     * Fetch third party account by given id
     */
    public ThirdPartyAccount findThirdPartyAccount(Long id) {

        ThirdPartyAccountDao thirdPartyAccountDao = App.get(ThirdPartyAccountDao.class);

        QueryBuilder<ThirdPartyAccount> builder = thirdPartyAccountDao.queryBuilder();

        //get tpas by id
        WhereCondition idCcondition;

        idCcondition = ThirdPartyAccountDao.Properties.Id.eq(id);

        builder.where(idCcondition);
        return builder.unique();
    }

    public ArrayList<ThirdPartyAccount> findThirdPartyAccounts(ArrayList<Long> ids) {

        ArrayList<ThirdPartyAccount> list = new ArrayList<>();

        // One query per id, in the given order. Whatever findThirdPartyAccount returns for an
        // unknown id is added as well.
        for (Long id : ids) {
            ThirdPartyAccount tpa = findThirdPartyAccount(id);
            list.add(tpa);
        }

        return list;
    }

    public ArrayList<Long> findAllThirdPartyAccountIds() {
        List<ThirdPartyAccount> accounts = App.get(ThirdPartyAccountDao.class).loadAll();
        ArrayList<Long> ids = new ArrayList<>();
        for (ThirdPartyAccount account : accounts) {
            ids.add(account.getId());
        }
        return ids;
    }

    public boolean hasOrderedAccounts() {
        QueryBuilder<Konto> queryBuilder = App.get(KontoDao.class).queryBuilder();
        queryBuilder.where(KontoDao.Properties.Order.isNotNull());
        // limit(1) is enough, since only whether any account has a stored order matters.
        long count = queryBuilder.limit(1).count();
        return count > 0;
    }

    public static boolean isAccountVisible(boolean isddk, boolean isInAReferenceAccount, String productType, boolean clicked) {
        // DDK and reference-account entries are hidden before the product type is checked, and a
        // clicked account is hidden last.
        if (isddk || isInAReferenceAccount) {
            return false;
        }

        //special handling of blacklisted account types
        String[] blacklist = ProductTypes.HIDDEN_TYPES;
        for (String bad : blacklist) {
            if (bad.equalsIgnoreCase(productType)) {
                return false;
            }
        }
        return !clicked;
    }

    /**
     * Returns the account itself if it is a login account, otherwise its first parent.
     * For a credit card, the first parent of its credit card account is preferred.
     */
    public Konto findParentAccount(Konto child) {
        if (child == null) {
            return null;
        }
        // A login account is its own parent, and a null login flag counts as false.
        if (ObjectUtils2.booleanOrDefault(child.getIsLoginKonto(), false)) {
            return child;
        }
        Konto parent = null;
        List<Konto> parentAccounts = child.getParentAccounts();
        // For a card, the first parent of the first card account that has any parent wins.
        // Example: card C under card account A under login L returns L, not A.
        if (child.isCreditCard()) {
            for (Konto traverse : parentAccounts) {
                if (traverse.isCreditCardAccount()) {
                    List<Konto> grandParents = traverse.getParentAccounts();
                    if (!grandParents.isEmpty()) {
                        parent = grandParents.get(0);
                        break;
                    }
                }
            }
        }
        if (parent == null) {
            // Falls back to the first direct parent, or null for an account without parents.
            if (!parentAccounts.isEmpty()) {
                parent = parentAccounts.get(0);
            }
        }
        return parent;
    }

    /**
     * The first login account the given account belongs to, or null when it has none.
     */
    public Konto getLoginAccount(Konto konto) {
        List<Konto> logins = findLoginAccounts(konto);
        return logins.isEmpty() ? null : logins.get(0);
    }

    /** The stored login user, null before the first login. */
    public UserId userId() {
        return App.get(AccountImportState.class).getUserId();
    }

    /** Every stored account. */
    public List<Konto> getAccounts() {
        return App.get(KontoDao.class).loadAll();
    }

    /** The stored accounts that belong to the login of userId. */
    public List<Konto> findKontos(UserId userId) {
        List<Konto> found = new ArrayList<>();
        for (Konto konto : getAccounts()) {
            // Each account's user is resolved on its own. With a third-party user, resolveUserId
            // returns that user for every account, so all accounts match. A null userId yields an
            // empty list.
            if (userId != null && userId.equals(resolveUserId(konto))) {
                found.add(konto);
            }
        }
        return found;
    }

    /**
     * The user to refresh the account for, chosen as in startAccountRefreshes: the imported user
     * after a completed import, else the account number of its login account (null without one).
     */
    public UserId getUserIdForKonto(Konto konto) {
        if (isImportCompleted()) {
            return importState.getUserId();
        }
        Konto login = getLoginAccount(konto);
        // getLoginAccount takes the first of findLoginAccounts, so an account that is itself a
        // login account uses its own number.
        return login == null ? null : new UserId(login.getKontoNr(), UserId.UserIdType.ACCOUNT_NR);
    }

    /**
     * Accounts of another login account may be used only by a user signed in with a user id; a
     * login by account number is bound to that account's login.
     */
    public boolean isLoginAccountSwitchAllowed() {
        UserId user = importState.getUserId();
        // A null user gives false.
        return user != null && user.type != UserId.UserIdType.ACCOUNT_NR;
    }

    /**
     * Third party accounts are handled only when at least one is stored.
     */
    public boolean hasThirdPartyFeature() {
        return App.get(ThirdPartyAccountDao.class).count() > 0;
    }

    /**
     * Stores the transaction list's account selection, read back by KontoListModel.
     */
    public void saveSelectedAccountIds(List<Long> ids) {
        App.get(SharedPreferences.class).edit()
                .putString("PREFS_TRANSACTIONS_LIST_SELECTED_ACCOUNTS", ObjectUtils2.joinToString(ids)).apply();
    }

    /**
     * Given an account, find the login accounts it belongs to
     *
     * @return the account itself if it is a login account and the login accounts of its parents
     */
    public List<Konto> findLoginAccounts(Konto kontoToCheck) {
        ArrayList<Konto> loginsOfList = new ArrayList<>();
        // A non-null account is required, since its flag and parents are read without a null
        // check.
        if (ObjectUtils2.booleanOrDefault(kontoToCheck.getIsLoginKonto(), false)) {
            loginsOfList.add(kontoToCheck);
        }

        List<Konto> parentAccounts = kontoToCheck.getParentAccounts();

        // Parents that are login accounts are added directly. Other parents are searched upward
        // recursively, and only their results are checked for duplicates.
        for (Konto parent : parentAccounts) {
            if (ObjectUtils2.booleanOrDefault(parent.getIsLoginKonto(), false)) {
                loginsOfList.add(parent);
            } else {
                // The cast holds because this method always returns an ArrayList.
                ArrayList<Konto> parentLogins = (ArrayList<Konto>) findLoginAccounts(parent);
                for (Konto parentLogin : parentLogins) {
                    if (!loginsOfList.contains(parentLogin)) {
                        loginsOfList.add(parentLogin);
                    }
                }
            }
        }
        return loginsOfList;
    }

    /**
     * @param includeSelf whether the given account is part of the result.
     * @return flat list of sub (direct and indirect) accounts (including this if requested).
     * "indirect" accounts are the children of credit card accounts.
     */
    public List<Konto> flattenChildAccounts(Konto konto, boolean includeSelf) {
        List<Konto> toReturn = new ArrayList<>();
        if (includeSelf) {
            toReturn.add(konto);
        }

        List<Konto> direct = konto.getChildAccounts();
        Konto current;

        //iterate in reverse and insert accounts once we find a credit card.
        for (int i = direct.size() - 1; i >= 0; --i) {
            current = direct.get(i);
            if (current.isCreditCardAccount()) {
                direct.addAll(i + 1, current.getChildAccounts());
            }
        }
        toReturn.addAll(direct);
        return toReturn;
    }

    public List<Konto> flattenChildAccountsByNr(String kontoNr, boolean includeSelf) {
        // findByKontoNr matches only the bank's own accounts without a card account number. An
        // unknown number gives an empty list.
        Konto konto = findByKontoNr(kontoNr);
        if (konto != null) {
            return flattenChildAccounts(konto, includeSelf);
        }
        return new ArrayList<>();
    }

    public Konto findById(long kontoId) {
        KontoDao dao = App.get(KontoDao.class);
        return dao.load(kontoId);
    }

    public Konto findByIban(String iban) {
        if (iban == null) {
            return null;
        }
        //unformat the IBAN
        String ibanClean = iban.replaceAll("\\s", "");
        KontoDao dao = App.get(KontoDao.class);
        // Third-party accounts are ignored, so only the bank's own account with that IBAN is
        // matched.
        Konto result = dao.queryBuilder()
                .where(KontoDao.Properties.IbanNumber.eq(ibanClean)
                        , noThirdPartyCondition()
                )
                .unique();
        return result;
    }

    public Konto findByKontoNr(String kontoNr) {
        if (kontoNr == null) {
            return null;
        }
        KontoDao dao = App.get(KontoDao.class);
        Konto result = dao.queryBuilder()
                .where(KontoDao.Properties.KontoNr.eq(kontoNr)
                        , noThirdPartyCondition()
                        , KontoDao.Properties.KreditkartenKontoNr.isNull()
                )
                .unique();
        return result;
    }

    public List<Konto> findAccountsOfExcludedTypes(WhereCondition... conditions) {
        QueryBuilder<Konto> builder = App.get(KontoDao.class).queryBuilder();
        String[] arr = ProductTypes.EXCLUDED_TYPES;
        List<String> clause = new ArrayList<>();
        Object[] bindArgs = new Object[arr.length];
        for (int i = 0; i < arr.length; ++i) {
            // The inverse of excludedProductTypesClause: equality checks joined with OR. Accounts
            // with a null product type never match here.
            clause.add(new StringBuilder("(UPPER(")
                    .append(KontoDao.Properties.ProductType.columnName)
                    .append(") = UPPER(?))").toString());
            bindArgs[i] = arr[i];
        }
        String where = new StringBuilder("(").append(TextUtils.join(" OR ", clause))
                .append(")").toString();
        Pair<String, Object[]> query = new Pair<>(where, bindArgs);
        builder.where(new WhereCondition.StringCondition(query.first, query.second));
        for (WhereCondition condition : conditions) {
            builder.where(condition);
        }
        return builder.list();
    }

    public final QueryBuilder accountQuery(int filter, WhereCondition... specialConditions) {
        QueryBuilder<Konto> query = App.get(KontoDao.class).queryBuilder();

        //cond1: product type and activity filters
        if (filter == 2 || filter == 3 || filter == 5 || filter == 6 || filter == 7) {
            Pair<String, Object[]> excludeCondition = excludedProductTypesClause();
            // The clause is used only when it has text and bind arguments, so an empty exclusion
            // list adds no condition.
            if (!TextUtils.isEmpty(excludeCondition.first)
                    && excludeCondition.second != null
                    && excludeCondition.second.length > 0) {
                WhereCondition oneXcondition = new WhereCondition.StringCondition(excludeCondition.first,
                        excludeCondition.second);
                query.where(oneXcondition);
            }
        }
        if (filter == 3 || filter == 4 || filter == 6 || filter == 7) {
            query.where(KontoDao.Properties.IsAktiv.eq(true));
        }

        //cond2: extended type filters
        if (filter == 5 || filter == 6 || filter == 7) {
            query.where(KontoDao.Properties.SupportsSavingTargets.eq(true));
            // Writable means true or unset, as in writableAccountCondition.
            query.whereOr(KontoDao.Properties.IsWritable.eq(true)
                    , KontoDao.Properties.IsWritable.isNull());

        }

        if (filter == 7) {
            query.where(query.or(KontoDao.Properties.IsActiveSavingAccount.eq(true)
                    , KontoDao.Properties.IsActiveSavingAccount.isNull()));
        }

        //cond3: conditional filters
        if (specialConditions != null) {
            for (WhereCondition c : specialConditions) {
                query.where(c);
            }
        }

        // Sorting on "ORDER IS NULL" first puts accounts without a stored order last, then by
        // order and by id as a tie-break, e.g. orders [2, null, 1] come out as 1, 2, null.
        query.orderCustom(KontoDao.Properties.Order, " IS NULL");
        query.orderAsc(KontoDao.Properties.Order);
        query.orderAsc(KontoDao.Properties.Id);

        return query;
    }

    public int countAccounts(int filter, WhereCondition... specialConditions) {
        return (int) accountQuery(filter, specialConditions).count();
    }

    public List findAccountsFiltered(boolean onlyIfImportAvailable
            , int filter
            , WhereCondition... specialConditions) {

        QueryBuilder query = accountQuery(filter, specialConditions);

        List<Konto> list = query.list();

        //cond4: import or cache filters
        if (onlyIfImportAvailable) {

            // After a completed import the accounts are sorted with AccountComparator only while
            // no account has a stored order. Otherwise the database order from accountQuery is
            // kept.
            if (!hasOrderedAccounts()) {
                //no stored order yet - sort the accounts
                AccountComparator comp = new AccountComparator(this);

                Collections.sort(list, comp);
            }
        } else {
            //move the first username account to the top
            if (!list.isEmpty() && !ObjectUtils2.booleanOrDefault(list.get(0).getIsUsername(), false)) {
                int loginIndex = -1;
                for (int i = 0; i < list.size(); ++i) {
                    if (ObjectUtils2.booleanOrDefault(list.get(i).getIsUsername(), false)) {
                        loginIndex = i;
                        break;

                    }
                }
                if (loginIndex >= 0) {
                    list.add(0, list.remove(loginIndex));
                }
            }
        }

        // Card grouping runs last, so cards follow their card account in every case.
        list = sortWithCreditCards(list);

        return list;
    }

    public List<Konto> findAllAccounts() {
        // Filter 1 adds no type or activity filter, so this returns every stored account, inactive
        // and excluded types included.
        return findAccounts(1);
    }

    /**
     * Alle Zugangsdaten bei ThirdPartyAccount löschen
     */
    public void clearAllThirdPartyData() {
        ThirdPartyAccountDao thirdPartyAccountDao = App.get(ThirdPartyAccountDao.class);
        ThirdPartyDataDao thirdPartyDataDao = App.get(ThirdPartyDataDao.class);

        QueryBuilder<ThirdPartyAccount> queryBuilder = thirdPartyAccountDao.queryBuilder();
        // Only third-party accounts that have a data id are unlinked and written back in one
        // batch.
        queryBuilder.where(ThirdPartyAccountDao.Properties.ThirdPartyDataId.isNotNull()
                , ThirdPartyAccountDao.Properties.ThirdPartyDataId.notEq(""));
        List<ThirdPartyAccount> salat = queryBuilder.list();

        for (ThirdPartyAccount account : salat) {
            account.setThirdPartyDataId(null);
        }

        thirdPartyAccountDao.updateInTx(salat);

        // no need to query again...
        thirdPartyDataDao.deleteAll();

    }

    public List<Konto> findActiveAccounts() {
        return findAccounts(3);
    }

    public List<Konto> findActiveNonLoanAccounts() {
        // Under SQL rules a NULL product type makes these != tests unknown, so accounts without a
        // product type are left out as well. The BAC_ variants are not excluded here.
        return findAccounts(3
                , new WhereCondition.StringCondition("UPPER(" + KontoDao.Properties.ProductType.columnName + ") != UPPER(?)", "DEPOT")
                , new WhereCondition.StringCondition("UPPER(" + KontoDao.Properties.ProductType.columnName + ") != UPPER(?)", "BAUFINANZIERUNG")
                , new WhereCondition.StringCondition("UPPER(" + KontoDao.Properties.ProductType.columnName + ") != UPPER(?)", "KREDIT")
        );
    }

    public List<Konto> findGiroAccounts() {
        return findAccounts(3, giroCondition());
    }

    public List<Konto> findAccountsForUser(UserId user) {
        // A third-party user gets the import-completed ordering, others get the username-first
        // ordering. Cards with a card account and third-party accounts are left out.
        return findAccountsFiltered(user.type.isThirdParty
                , 3
                , noCreditCardParentCondition()
                , noThirdPartyCondition()
        );
    }

    public List<Konto> findCreditCards() {
        QueryBuilder<Konto> queryBuilder = App.get(KontoDao.class).queryBuilder();
        // Card account or card with no card account number, regardless of active flag, exclusion
        // list or stored order.
        queryBuilder.where(standaloneCreditCardCondition());
        return queryBuilder.list();
    }

    public Konto findWritableGiro() {
        List<Konto> list = findActiveAccounts();
        for (int i = 0; i < list.size(); ++i) {
            // Unlike the writable query conditions, a null writable flag counts as not writable
            // here. The first match in findActiveAccounts order is returned.
            if (ObjectUtils2.booleanOrDefault(list.get(i).getIsWritable(), false)
                    && list.get(i).isGirokonto()) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Both card types share rank 5. Types not listed have no rank in this map.
     */
    public final Map<String, Integer> PRODUCT_TYPE_ORDER
            = new HashMap<String, Integer>() {{
        put("GIRO", 1);
        put("TAGESGELD", 2);
        put("SPAR", 3);
        put("ANLAGEKONTO", 4);

        put("KREDITKARTE", 5);
        put("KREDITKARTE_COMMERCIAL", 5);
        put("DEPOT", 6);
        put("BAUFINANZIERUNG", 7);
        put("KREDIT", 8);
    }};

    /**
     * A TreeSet with natural order, so lookups are case-sensitive, unlike the equalsIgnoreCase
     * checks above.
     */
    public final Set<String> CREDIT_PRODUCT_TYPES = new TreeSet<String>() {{
        add("KREDITKARTE");
        add("KREDITKARTE_COMMERCIAL");
        add("DEPOT");
        add("BAUFINANZIERUNG");
        add("KREDIT");
    }};

}
