/*
 * Turns bank accounts and transactions received from the server into local Konto and Umsatz
 * entities and merges them into the database. After each write it posts EntityChange events on the
 * app event bus, so listeners see the old and new values. Account sync matches stored accounts by
 * account number, or by account id for third-party accounts, then updates or inserts them. It
 * links accounts to a login or credit-card parent through KontoRelation rows and passes linked
 * accounts that are no longer reported to the repository's cascade delete. Transaction import
 * replaces the stored transactions of the loaded period, numbers and links the new ones, then runs
 * categorization. The remaining methods reset local state, queue import steps on an ImportTask and
 * store a PIN encrypted with an RSA key.
 */
package de.welnezo.finanzassistent.services;

import com.fenbevex.bestsignswtoken.Constants2;

import android.annotation.SuppressLint;
import unnamed.EventBus;
import android.content.SharedPreferences;
import android.text.TextUtils;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.DaoMaster;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.KontoRelation;
import de.welnezo.finanzassistent.model.KontoRelationDao;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.ThirdPartyData;
import de.welnezo.finanzassistent.model.ThirdPartyDataDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.math.BigDecimal;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import unnamed.AccountImportState;
import unnamed.AccountImportTask;
import unnamed.AccountListStep;
import unnamed.AccountRefreshStep;
import unnamed.AccountRemovalStep;
import unnamed.AccountRepository;
import unnamed.AuthDeviceRepository;
import unnamed.AuthTokenService;
import unnamed.BackgroundImportStep;
import unnamed.BankContact;
import unnamed.BatchBuffer;
import unnamed.Bits;
import unnamed.CacheClearer;
import unnamed.CategorizationEngine;
import unnamed.DateFormatter;
import unnamed.DateUtils2;
import unnamed.DefaultContactProvider;
import unnamed.EncryptedString;
import unnamed.EntityChange;
import unnamed.FailureReporter;
import unnamed.MbsAccount;
import unnamed.MbsTransaction;
import unnamed.ObjectUtils2;
import unnamed.ObjectUtils2;
import unnamed.StatusResponse;
import unnamed.ReminderContext;
import unnamed.ResponseStatus;
import unnamed.RsaKeyHelper;
import unnamed.SaveStep;
import unnamed.SavingTargetCalculator;
import unnamed.ShareLink;
import unnamed.SqlCipherHelper;
import unnamed.StringUtils3;
import unnamed.SyncPreferences;
import unnamed.TeaserRepository;
import unnamed.ThirdPartyImportTask;
import unnamed.TokenHolder;
import unnamed.TokenStore;
import unnamed.TransactionsResponse;
import unnamed.UserId;

public class AccountSyncService {

    /**
     * Overwrites a stored account with freshly obtained values. The type/name normalization runs
     * first so that it compares against the stored type before that type is replaced. Account
     * number and id are not copied, since the caller matched on the number and keeps the stored
     * id. Most fields are copied even when the new value is null. isVirtualizable, category and
     * color keep the stored value when the new one is null, so a response that lacks them does not
     * erase them.
     */
    public static void copyAccountFields(Konto dbKonto, Konto konto) {
        normalizeAccountName(dbKonto, konto);

        dbKonto.setPaymentName(konto.getPaymentName());
        dbKonto.setKontoinhaber(konto.getKontoinhaber());
        dbKonto.setBankname(konto.getBankname());
        dbKonto.setIconName(konto.getIconName());
        dbKonto.setProductType(konto.getProductType());
        dbKonto.setBic(konto.getBic());
        dbKonto.setBlz(konto.getBlz());
        dbKonto.setKreditkartenKontoNr(konto.getKreditkartenKontoNr());
        dbKonto.setIbanNumber(konto.getIbanNumber());

        dbKonto.setSupportsSavingTargets(konto.getSupportsSavingTargets());
        dbKonto.setIsWritable(konto.getIsWritable());
        dbKonto.setMaxTageUmsaetze(konto.getMaxTageUmsaetze());

        dbKonto.setSaldo(konto.getSaldo());
        dbKonto.setSaldoKKK(konto.getSaldoKKK());
        dbKonto.setCreditLimit(konto.getCreditLimit());
        dbKonto.setTotalReservedExpenses(konto.getTotalReservedExpenses());

        dbKonto.setIsVirtualizable(konto.getIsVirtualizable() != null
                ? konto.getIsVirtualizable()
                : dbKonto.getIsVirtualizable());
        dbKonto.setCategory(konto.getCategory() != null
                ? konto.getCategory()
                : dbKonto.getCategory());
        dbKonto.setColor(konto.getColor() != null
                ? konto.getColor()
                : dbKonto.getColor());
    }

    /**
     * Takes over the new account type and clears the stored name when it equals the old account type.
     *
     * @return true if the existing account was changed
     */
    public static boolean normalizeAccountName(Konto existingKonto, Konto konto) {
        String oldName = existingKonto.getName();
        String oldType = existingKonto.getKontotyp();
        String newType = konto.getKontotyp();
        boolean changed = false;

        if (!TextUtils.equals(newType, oldType)) {
            existingKonto.setKontotyp(newType);
            changed = true;
        }
        // oldType was read before setKontotyp ran, so the name is compared with the previous type.
        // Example: stored name "Giro", stored type "Giro", new type "Tagesgeld" gives type
        // "Tagesgeld", name null and a result of true. TextUtils.equals treats two nulls as equal,
        // so a stored account with no name and no type also gets a null name and returns true.
        if (TextUtils.equals(oldType, oldName)) {
            existingKonto.setName(null);
            changed = true;
        }

        return changed;
    }

    /**
     * Builds a new, unsaved Konto with no id from one server account. The product name becomes the
     * account type, and the BigDecimal amounts become doubles, with null kept as null. The credit
     * card parent number is always left null here.
     */
    public static Konto createKonto(MbsAccount mbsAccount, String username, Long thirdPartyAccountId) {
        Konto konto = new Konto();

        konto.setPaymentName(mbsAccount.getPaymentName());
        konto.setKontotyp(mbsAccount.getProductName());
        konto.setProductType(mbsAccount.getProductType());
        konto.setKontoNr(mbsAccount.getAccountNumber());
        konto.setKreditkartenKontoNr(null);
        konto.setIbanNumber(mbsAccount.getIban());
        konto.setSaldo(mbsAccount.getBalance() == null ? null : mbsAccount.getBalance().doubleValue());
        konto.setBic(mbsAccount.getBic());
        konto.setBlz(mbsAccount.getBlz());

        // An empty holder string counts as missing, because TextUtils.isEmpty is true for both
        // null and zero length.
        String holder = mbsAccount.getAccountHolder();
        // use the inhaber parameter only if there is no holder value
        if (!TextUtils.isEmpty(holder)) {
            konto.setKontoinhaber(holder);
        } else {
            konto.setKontoinhaber(username);
        }
        konto.setIconName(mbsAccount.getIconName());

        konto.setBankname(mbsAccount.getBankName());
        konto.setSupportsSavingTargets(mbsAccount.isSupportsSavingTargets());
        konto.setIsWritable(mbsAccount.isWritable());
        // getTransactionIntervalSize must not be null here, or the shortValue call throws; values
        // outside the short range are truncated by the narrowing conversion.
        konto.setMaxTageUmsaetze(mbsAccount.getTransactionIntervalSize().shortValue());
        konto.setCreditLimit(mbsAccount.getCreditLimit() == null ? null : mbsAccount.getCreditLimit().doubleValue());
        konto.setTotalReservedExpenses(
                mbsAccount.getTotalReservedExpenses() == null ? null : mbsAccount.getTotalReservedExpenses().doubleValue());

        konto.setAccountId(mbsAccount.getAccountId());
        konto.setThirdPartyAccountId(thirdPartyAccountId);

        return konto;
    }

    /**
     * A null list gives an empty result. Every account receives the same fallback holder and
     * third-party account id.
     */
    public static List<Konto> createKontoList(List<MbsAccount> accounts, String holder, Long thirdPartyAccountId) {
        List<Konto> konten = new ArrayList<>();
        if (accounts != null) {
            for (MbsAccount account : accounts) {
                konten.add(createKonto(account, holder, thirdPartyAccountId));
            }
        }
        return konten;
    }

    /**
     * A null list gives an empty result. The output keeps the order of the server transactions,
     * which importUmsaetze relies on when it groups them by day.
     */
    public static List<Umsatz> createUmsatzList(List<MbsTransaction> umsatzList) {
        List<Umsatz> umsaetze = new ArrayList<>();

        if (umsatzList != null) {
            for (MbsTransaction transaction : umsatzList) {
                Umsatz umsatz = new Umsatz();

                // A missing amount or balance leaves the field unset instead of writing zero.
                if (transaction.getAmount() != null)
                    umsatz.setBetrag(transaction.getAmount().doubleValue());
                if (transaction.getBalance() != null)
                    umsatz.setSaldo(transaction.getBalance().doubleValue());

                umsatz.setBuchungsdetails(transaction.getBookingDetails());
                umsatz.setBuchungstag(transaction.getBookingDate());
                umsatz.setWertstellung(transaction.getValueDate());
                umsatz.setUmsatzart(transaction.getTransactionType());

                // The contact is copied into a new Bankkontakt that this method does not save;
                // storing or reusing contacts happens during import.
                BankContact contact = transaction.getContact();
                Bankkontakt bankkontakt;
                if (contact == null) {
                    bankkontakt = null;
                } else {
                    bankkontakt = new Bankkontakt();
                    bankkontakt.setName(contact.getName());
                    bankkontakt.setIban(contact.getIban());
                    bankkontakt.setBic(contact.getBic());
                    bankkontakt.setKontonummer(contact.getAccountNumber());
                    bankkontakt.setBlz(contact.getBlz());
                    bankkontakt.setBankname(contact.getBankName());
                }
                umsatz.setBankkontakt(bankkontakt);

                // A missing flag is stored as false, so the field is never null after conversion.
                umsatz.setIsReturnableDirectDebit(
                        ObjectUtils2.booleanOrDefault(transaction.getIsReturnableDirectDebit(), false));
                umsatz.setUniqueId(transaction.getUniqueId());

                umsaetze.add(umsatz);
            }
        }

        return umsaetze;
    }

	/**
	 * Syncs accounts to the DB, but never deletes them.
	 *
	 * @param obtainedAccounts   the accounts from the financial institution
	 * @param activeUsername     username of the login account
	 * @param syncMainAcounts    true to sync the main accounts
	 * @param creditCardAccount  the parent account in case of credit card accounts import
	 */
	public void syncAccounts(List<Konto> obtainedAccounts, String activeUsername, boolean syncMainAcounts, Konto creditCardAccount) {
        // Every DAO and repository comes from the App service locator, so this method works on the
        // shared database state.
        AccountRepository repository = App.get(AccountRepository.class);
        KontoDao kontoDao = App.get(KontoDao.class);

        // Accounts currently linked to the given parent, or all main accounts
        List<Konto> usernameAccounts =
                created(creditCardAccount, syncMainAcounts, activeUsername);

		// Matched accounts go into exactly one of these two lists. Both lists are later removed
		// from the disable set, so every reported account survives the sync whether or not it was
		// rewritten.
		ArrayList<Konto> toUpdate = new ArrayList<>();
        ArrayList<Konto> toSkip = new ArrayList<>();

        // All stored third-party accounts are loaded so that they can be excluded from disabling,
        // whatever parent is being synced.
        List<Konto> thirdPartyAccounts = App.get(KontoDao.class).queryBuilder()
                .where(KontoDao.Properties.ThirdPartyAccountId.isNotNull())
                .list();

        // Keyed by the stored entity. Each builder holds the snapshot taken before
        // copyAccountFields and the copy taken after it, and the events are only posted once all
        // database writes are done.
        Map<Konto, EntityChange.Builder<Konto>> localAccountsUpdates =
                new HashMap<>();

        final ArrayList<Konto> toAdd = new ArrayList<>();
        final ArrayList<Konto> toAddHiddenAccounts = new ArrayList<>();
        // Loaded once before any insert, so accounts added during this call are not matched again.
        // insertBankContacts also receives this list to tell new accounts from known ones.
        final List<Konto> present = kontoDao.loadAll();

        // Numbers of the credit card accounts in this response. Stored cards whose parent number
        // is not in this set are removed further down.
        Set<String> creditCardNumbers = new HashSet<>();

		// Classify obtained accounts according to existing accounts
        for (Konto obtainedKonto : obtainedAccounts) {
            // The first stored account wins if it has the same number, is not a third-party
            // account and, when cards of a parent are synced, names that parent's number as its
            // credit card account.
            Konto match = null;
            for (Konto konto : present) {
                if (!ObjectUtils2.safeEquals(konto.getKontoNr(), obtainedKonto.getKontoNr()))
                    continue;
                if (konto.isThirdPartyAccount())
                    continue;

                if (creditCardAccount != null &&
                        !ObjectUtils2.safeEquals(konto.getKreditkartenKontoNr(), creditCardAccount.getKontoNr()))
                    continue;
                match = konto;
                break;
            }
            boolean isBankAccount = match != null;
            if (isBankAccount) {
                // inactive accounts with an unchanged product type are left as they are
                boolean needsUpdate = !(!ObjectUtils2.booleanOrDefault(match.getIsAktiv(), false)
	                && ObjectUtils2.safeEquals(obtainedKonto.getProductType(), match.getProductType()));
                if (needsUpdate) {
                    // The snapshot must be taken before copyAccountFields changes the match in
                    // place, otherwise the event's old value would already hold the new data.
                    EntityChange.Builder<Konto> change = EntityChange.builderWithOld(match);
                    localAccountsUpdates.put(match, change);

                    copyAccountFields(match, obtainedKonto);
                    toUpdate.add(match);

                    change.newValue = change.copyOf(match);
                } else {
                    toSkip.add(match);
                }

                // Reported accounts that are not yet linked to the current parent are collected so
                // they can receive a relation below.
                if (!usernameAccounts.contains(match)) {
                    toAddHiddenAccounts.add(match);
                }
            } else {
                // Accounts without a stored match are always inserted as active.
                obtainedKonto.setIsAktiv(Boolean.TRUE);
                toAdd.add(obtainedKonto);
            }

            if (obtainedKonto.isCreditCardAccount())
                creditCardNumbers.add(obtainedKonto.getKontoNr());
		}

        final EventBus eventBus = App.getEventBus();

		// Contacts are built from the new accounts' own fields before the insert. The insert has
		// to precede the loop below, which reads added.getId().
		if (!toAdd.isEmpty()) {
            // Save all newly added accounts
			insertBankContacts(toAdd, present);
			kontoDao.insertInTx(toAdd);

			// Newly added accounts get linked to the parent as well
			toAddHiddenAccounts.addAll(toAdd);

			// For each newly inserted credit card account, the stored cards that name its number
			// are moved to it. Their relations to any other parent are deleted, then new relations
			// to this account are written with insert-or-replace.
			for (Konto added : toAdd) {
				if (added.isCreditCardAccount()) {
					final String creditCardNumber = added.getKontoNr();
                    final KontoRelationDao relationDao = App.get(KontoRelationDao.class);

                    // Move the cards of this credit card account over to it
                    List<Konto> activeRelations = App.get(KontoDao.class).queryBuilder()
                            .where(KontoDao.Properties.KreditkartenKontoNr.eq(creditCardNumber))
                            .list();
                    List<Long> relationIds = AccountRepository.toIdList(activeRelations);
                    App.get(AccountRepository.class).deleteRelations(
                            KontoRelationDao.Properties.ParentKonto.notEq(added.getId()),
                            KontoRelationDao.Properties.SubKonto.in(relationIds));
                    List<KontoRelation> creditCardRelations = new ArrayList<>();
                    for (Konto creditCard : activeRelations) {
                        creditCardRelations.add(new KontoRelation(added.getId(), creditCard.getId()));
                    }
                    if (!creditCardRelations.isEmpty())
                        relationDao.insertOrReplaceInTx(creditCardRelations);

                    // If any card is inactive, activate the account and all its cards
                    List<Konto> toActivate = new ArrayList<>();
                    for (Konto child : added.getChildAccounts()) {
                        if (!ObjectUtils2.booleanOrDefault(child.getIsAktiv(), true)) {
                            toActivate.add(added);
                            break;
                        }
                    }

                    if (!toActivate.isEmpty()) {
                        toActivate.addAll(added.getChildAccounts());
                        for (Konto konto : toActivate) {
                            konto.setIsAktiv(Boolean.TRUE);
                        }
                        App.get(KontoDao.class).updateInTx(toActivate);
                    }
				}

                // Each new account gets a creation event, whether or not it is a credit card
                // account.
                eventBus.post(EntityChange.ofNew(added));
			}
		}

        // Syncing main accounts creates no relations. Otherwise the accounts are linked to the
        // card parent, or to the login account found by the username if it exists.
        // addKontoRelations skips linking an account to itself.
        if (!toAddHiddenAccounts.isEmpty()) {
            // link the new and not yet linked accounts to the parent
            if (creditCardAccount != null) {
                addKontoRelations(toAddHiddenAccounts, creditCardAccount);
            } else if (!syncMainAcounts) {
                Konto login = App.get(AccountRepository.class).findByKontoNr(activeUsername);
                if (login != null)
                    addKontoRelations(toAddHiddenAccounts, login);
            }
        }

        // The matched accounts are written after the inserts and relation changes, using the
        // values set by copyAccountFields.
        kontoDao.updateInTx(toUpdate);


		ArrayList<EntityChange> changedEntities = new ArrayList<>();
		// What remains are linked accounts that were not reported and are not third-party
		// accounts. Example: linked {A, B, C}, with A updated and B skipped, leaves {C} to
		// disable.
		HashSet<Konto> toDisable = new HashSet<>(usernameAccounts);
		// Keep only the linked accounts that were not reported again
		toDisable.removeAll(toUpdate);
		toDisable.removeAll(toSkip);
        toDisable.removeAll(thirdPartyAccounts);

        // Collects every account returned by the cascade deletes; each becomes an old-value event
        // below.
        HashSet<Konto> childAccounts = new HashSet<>();
        // Disabling accounts relating to a non-existing credit card account
        if (creditCardAccount == null) {
            AccountRepository repository1 = App.get(AccountRepository.class);
            List<Konto> disabledCards = new ArrayList<>();

            QueryBuilder<Konto> qb = App.get(KontoDao.class).queryBuilder()
                    .where(KontoDao.Properties.KreditkartenKontoNr.isNotNull());
            if (!creditCardNumbers.isEmpty()) {
                qb.where(KontoDao.Properties.KreditkartenKontoNr.notIn(creditCardNumbers));
            }
            if (!syncMainAcounts) {
                List<WhereCondition> acctConditions = new ArrayList<>();
                Konto login = repository1.findByKontoNr(activeUsername);
                if (login != null) {
                    acctConditions.add(AccountRepository.subKontoCondition(login.getId()));
                }
                for (WhereCondition wc : acctConditions)
                    qb.where(wc);
            }
            List<Konto> usernameCards = qb.list();

            if (!usernameCards.isEmpty()) {
                // The repository's runningOperations counter is raised for the whole run of
                // deletions and lowered afterwards.
                repository1.runningOperations.incrementAndGet();

                for (Konto card : usernameCards)
                    disabledCards.addAll(repository1.deleteAccountCascade(card.getId().longValue(), syncMainAcounts));

                repository1.runningOperations.decrementAndGet();
            }
            childAccounts.addAll(disabledCards);
        }

        if (!toDisable.isEmpty()) {
            repository.runningOperations.incrementAndGet();

            // Accounts already returned by the card cascade above are not deleted a second time.
            for (Konto accountToDisable : toDisable)
                if (!childAccounts.contains(accountToDisable))
                    childAccounts.addAll(repository.deleteAccountCascade(accountToDisable.getId(), syncMainAcounts));

            repository.runningOperations.decrementAndGet();
        }

        // Unlink the disabled accounts from the login account
        if (!syncMainAcounts && !toDisable.isEmpty()) {
            Konto parentAccount = repository.findByKontoNr(activeUsername);
            if (parentAccount != null) {
                List<Long> ids = AccountRepository.toIdList(toDisable);
                repository.deleteRelations(
                        KontoRelationDao.Properties.ParentKonto.eq(parentAccount.getId()),
                        KontoRelationDao.Properties.SubKonto.in(ids));
            }
        }

		// Deletion events are posted before update events, and all of them follow the database
		// writes.
		for (Konto konto : childAccounts)
			changedEntities.add(EntityChange.ofOld(konto));
		for (EntityChange entityChange : changedEntities) {
			eventBus.post(entityChange);
		}

		for (EntityChange.Builder<Konto> builder : localAccountsUpdates.values()) {
			eventBus.post(builder.build());
		}

        // Order maintenance happens only when a custom account order exists. New accounts are
        // appended first, and only for main syncs; reorderAll then runs in every case.
        if (repository.hasOrderedAccounts()) {
            // new accounts are only appended to the order when the main accounts are synced
            if (syncMainAcounts)
                repository.updateOrder(toAdd);

            repository.reorderAll();
		}
	}

    public boolean hasAccounts() {
        int kontenCount = App.get(AccountRepository.class).countAccounts(1);
        return kontenCount > 0;
    }

    /**
     * Clears the database first, then local data and preferences, and finally the sync
     * preferences. This leaves nothing that points to the dropped tables.
     */
    public void resetDatabase(int dbVersion) {
        DaoMaster.clearDb(dbVersion);

        clearLocalData();

        App.get(SyncPreferences.class).reset();
    }

    @SuppressLint("ApplySharedPref")
    public void clearLocalData() {
        App.get(AccountImportState.class).reset();

        App.get(TokenStore.class).storeToken(null);
        App.get(AuthTokenService.class).setToken(null);

        App.get(SharedPreferences.class).edit()
                .clear().commit();

        App.get(CacheClearer.class).clear();
        App.get(TeaserRepository.class).resetTeasers();
    }

    /**
     * Writes one relation from the parent to each given account, skipping the parent itself. The
     * parent and every account must already have ids, since the parent id is compared with equals
     * and each id goes into the relation.
     */
    public final void addKontoRelations(List<Konto> newAccounts, Konto parentKonto) {
        if (!newAccounts.isEmpty()) {
            List<KontoRelation> creditCardRelations = new ArrayList<>();
            for (Konto creditCard : newAccounts) {
                if (!parentKonto.getId().equals(creditCard.getId())) {
                    creditCardRelations.add(new KontoRelation(parentKonto.getId(), creditCard.getId()));
                }
            }
            if (!creditCardRelations.isEmpty())
                App.get(KontoRelationDao.class).insertInTx(creditCardRelations);
        }
    }

    /**
	 * Removes and returns the first account with the given account number, or null if there is none.
	 *
	 * @param obtainedAccounts     list of accounts to iterate
	 * @param creditCardAccountNr  account number to find
	 */
    public Konto removeAccountByNumber(List<Konto> obtainedAccounts, String creditCardAccountNr) {

        // Only the first account with that number is removed. The list must support removal
        // through its iterator.
        for (Iterator<Konto> iterator = obtainedAccounts.iterator(); iterator.hasNext(); ) {
            Konto konto = iterator.next();
            if (TextUtils.equals(creditCardAccountNr, konto.getKontoNr())) {
                iterator.remove();
                return konto;
            }
        }

        return null;
    }

    /**
     * Returns the first account whose account id equals the given one. accountId must not be null,
     * because equals is called on it.
     */
    public final Konto findByAccountId(List<Konto> accounts, String accountId) {
        for (Konto konto : accounts) {
            if (accountId.equals(konto.getAccountId())) {
                return konto;
            }
        }
        return null;
    }

    /**
     * Gives syncAccounts the accounts currently linked to the parent being synced. Whatever this
     * returns and is not reported again gets disabled. If the username account is missing or not
     * flagged as a login account, the list stays empty and nothing is disabled.
     */
    private List<Konto> created(Konto parentAccount, boolean userAccounts,
                                String parentNumber) {
        List<Konto> koontos;

        if (parentAccount != null) { // the accounts linked to the given parent
            koontos = App.get(KontoDao.class).queryBuilder()
                    .where(AccountRepository.subKontoCondition(parentAccount.getId()))
                    .list();
        } else if (userAccounts) { // all accounts that are no credit cards
            koontos = App.get(KontoDao.class).queryBuilder()
                    .where(AccountRepository.noCreditCardParentCondition())
                    .list();
        } else { // the login account and its linked accounts that are no credit cards
            koontos = new ArrayList<Konto>();
            Konto account = App.get(AccountRepository.class).findByKontoNr(parentNumber);
            if (account != null && ObjectUtils2.booleanOrDefault(account.getIsLoginKonto(), false)) {
                koontos.add(account);
                koontos.addAll(App.get(DaoSession.class).getKontoDao().queryBuilder()
                        .where(AccountRepository.subKontoCondition(account.getId()))
                        .where(AccountRepository.noCreditCardParentCondition())
                        .list());
            }
        }
        return koontos;
    }

    /**
     * For a third-party owner the repository lookup is returned unchanged. For a login owner, the
     * login's child accounts are flattened and commercial card accounts removed; the result is
     * sorted with its credit cards, and then every credit card is removed. A missing login account
     * yields an empty list.
     */
    public List<Konto> getAccountsForRequest(UserId accountOwner) {
        AccountRepository repository = App.get(AccountRepository.class);
        List<Konto> accountsList;
        if (accountOwner.type.isThirdParty) {
            accountsList = repository.findAccountsForUser(accountOwner);
        } else {
            Konto login = repository.findByKontoNr(accountOwner.userId);
            if (login != null) {
                accountsList = repository.flattenChildAccounts(login, true);
                for (Iterator<Konto> iterator = accountsList.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().isCommercialCreditCardAccount()) {
                        iterator.remove();
                    }
                }
            } else {
                accountsList = new ArrayList<>();
            }
            accountsList = AccountRepository.sortWithCreditCards(accountsList);

            // Remove all credit card accounts
            for (Iterator<Konto> iterator = accountsList.iterator(); iterator.hasNext(); ) {
                if (iterator.next().isCreditCard()) {
                    iterator.remove();
                }
            }
        }

        return accountsList;
    }

    /**
     * A third-party owner gets every card from the repository. A login owner gets only the
     * standalone credit cards linked to its login account, and nothing if that account is missing.
     */
    public List<Konto> getCreditCardAccounts(UserId accountOwner) {
        AccountRepository repository = App.get(AccountRepository.class);
        List<Konto> accounts = new ArrayList<>();

        if (accountOwner.type.isThirdParty) {
            accounts = repository.findCreditCards();
        } else {
            Konto loginAccount = repository.findByKontoNr(accountOwner.userId);

            if (loginAccount != null) {
                QueryBuilder<Konto> qb = App.get(KontoDao.class).queryBuilder();
                qb.where(AccountRepository.standaloneCreditCardCondition());
                qb.where(AccountRepository.subKontoCondition(loginAccount.getId()));
                accounts.addAll(qb.list());
            }
        }

        return accounts;
    }

    /**
     * Fetches the stored transactions of the account booked on or after the given date.
     */
    public List<Umsatz> loadRecentUmsaetze(Date firstDate, Konto account) {
        QueryBuilder<Umsatz> qb = App.get(UmsatzDao.class).queryBuilder();
        qb.where(UmsatzDao.Properties.KontoId.eq(account.getId()));
        qb.where(UmsatzDao.Properties.Buchungstag.ge(firstDate));
        // Only rows with UmsatzIOB set to TRUE are returned, and the ge condition includes
        // transactions booked exactly at firstDate.
        qb.where(UmsatzDao.Properties.UmsatzIOB.eq(Boolean.TRUE));
        return qb.list();
    }

    /**
     * Every given account is marked OK and written in one transaction, but only active accounts (a
     * null flag counts as inactive) get their refresh dates shifted.
     */
    public void updateLastRefresh(List<Konto> accountsToUpdate, StatusResponse account) {
        if (!accountsToUpdate.isEmpty()) {
            for (Konto konto : accountsToUpdate) {
                if (ObjectUtils2.booleanOrDefault(konto.getIsAktiv(), false)) {
                    // only active accounts get new refresh dates
                    konto.setPreviousLetzteAktualisierung(konto.getLetzteAktualisierung());
                    // previousLetzteAktualisierung is never left null
                    if (konto.getPreviousLetzteAktualisierung() == null) {
                        konto.setPreviousLetzteAktualisierung(DateUtils2.now());
                    }
                    // The new refresh date comes from the response status, not from the device
                    // clock.
                    konto.setLetzteAktualisierung(account.status.getDate());
                }
                konto.setStatusOK();
            }
            App.get(KontoDao.class).updateInTx(accountsToUpdate);
        }
    }

	/**
	 * Synchronizes the given accounts with the accounts in the DB. Overwrites accounts that already were there,
	 * does NOT remove any account.
	 *
	 * @param accounts           the accounts we got from the bank
	 * @param loginName          login name
	 * @param forFinTSThirdParty true if the accounts do not belong to a login account
	 */
    public void saveAccounts(List<Konto> accounts, String loginName, boolean forFinTSThirdParty) {
        KontoDao kontoDao = App.get(KontoDao.class);
        AccountRepository repository = App.get(AccountRepository.class);
        // New order values start after the current row count. Example: with 5 stored accounts, the
        // first appended account gets order 6 and the next gets 7.
        int order = 1 + (int) kontoDao.count();

		// A true value means a custom order exists, so new accounts are appended to it and
		// reorderAll runs at the end.
		boolean orderChanged = repository.hasOrderedAccounts();

        ArrayList<Konto> accountsToAdd = new ArrayList<>(accounts.size());
        ArrayList<Konto> accountsToUpdate = new ArrayList<>();
        List<Konto> existingAccounts = kontoDao.loadAll();

        Map<Class, EntityChange.ChangeHandler> copiers = EntityChange.handlersByClass;
        // One builder is reused for every matched account. Each event is built right after its new
        // value is set, before the next matched account overwrites the builder's fields.
        EntityChange.Builder<Konto> localChange = new EntityChange.Builder<>();

        ArrayList<EntityChange> changeEvents = new ArrayList<>();

		for (Konto account : accounts) {
            // The account whose number equals the login name becomes the login account, and its
            // order is left untouched. It is also flagged as the username account when
            // DateFormatter.findUsernameKonto returns null. loginName must not be null in this
            // mode.
            if (!forFinTSThirdParty && loginName.equals(account.getKontoNr())) {
                // mark account as login account
                if (DateFormatter.findUsernameKonto() == null) {
                    account.setIsUsername(Boolean.TRUE);
                }
                account.setIsLoginKonto(Boolean.TRUE);
            } else if (orderChanged && !account.isNotDisplayable()) {
                // append displayable accounts at the end of the list
				account.setOrder(order);
				order++;
			} else {
				account.setOrder(null);
			}

			Konto dbKonto = null;

            // Bank accounts match by account number, which must not be null because equals is
            // called on it. Third-party accounts match by account id.
            if (!account.isThirdPartyAccount()) {
                String number = account.getKontoNr();
                for (Konto acc : existingAccounts) {
                    if (number.equals(acc.getKontoNr()) && !acc.isThirdPartyAccount()) {
                        dbKonto = acc;
                        break;
                    }
                }
            } else {
                dbKonto = findByAccountId(existingAccounts, account.getAccountId());
            }

            if (dbKonto != null) {
				// Giving the obtained object the stored id lets addKontoRelations below link
				// matched accounts by the same id as their stored rows.
				account.setId(dbKonto.getId());

				localChange.oldValue = localChange.copyOf(dbKonto);

				// Unlike copyAccountFields, only the type/name normalization and a missing
				// BIC/IBAN are taken over here; balances and other stored fields are kept.
				boolean nameChanged =
                        normalizeAccountName(dbKonto, account);

                // Fill in BIC and IBAN if the stored account has no BIC yet
                if (dbKonto.getBic() == null && account.getBic() != null) {
					dbKonto.setBic(account.getBic());
					dbKonto.setIbanNumber(account.getIbanNumber());
					nameChanged = true;
				}

				if (nameChanged) {
					accountsToUpdate.add(dbKonto);
					localChange.newValue = localChange.copyOf(dbKonto);

					changeEvents.add(localChange.build());
				}
            } else {
                account.setStatusIsNew();
                accountsToAdd.add(account);
            }
        }

		final EventBus eventBus = App.getEventBus();

		// Store changes in the Konten table
        if (!accountsToAdd.isEmpty()) {
			// Accounts are inserted before their contacts here. insertBankContacts skips every
			// account already in existingAccounts.
			kontoDao.insertInTx(accountsToAdd);
			insertBankContacts(accountsToAdd, existingAccounts);

			for (Konto added : accountsToAdd)
				changeEvents.add(EntityChange.ofNew(added));
		}
        if (!accountsToUpdate.isEmpty()) {
			kontoDao.updateInTx(accountsToUpdate);
        }

        // All given accounts, new and matched, are linked to the login account. The login account
        // itself is skipped through the id check in addKontoRelations.
        if (!forFinTSThirdParty) {
			Konto loginAccount = App.get(AccountRepository.class).findByKontoNr(loginName);
            if (loginAccount != null) {
                addKontoRelations(accounts, loginAccount);
            }
        }

		for (Object change : changeEvents) {
			eventBus.post(change);
		}

		// New accounts are appended to the order only in third-party mode; reorderAll runs
		// whenever a custom order exists.
		if (orderChanged) {
			if (forFinTSThirdParty)
				repository.updateOrder(accountsToAdd);
            repository.reorderAll();
        }
    }

    /**
     * Only accounts missing from oldKonten get contacts. A card account gets only the default
     * contact, and a commercial card account gets both its own contact and the default one. Each
     * contact is inserted only when DateFormatter.findBankkontakt finds no stored match.
     */
    public final void insertBankContacts(List<Konto> newKonten, List<Konto> oldKonten) {
        if (newKonten.isEmpty())
            return;
        List<Bankkontakt> bankIds = new ArrayList<>();

		// A plain credit card gets only the default contact, so the continue skips building a
		// contact from its own fields.
		for (Konto added : newKonten) {
            if (!oldKonten.contains(added)) {
                AuthDeviceRepository authDeviceRepository = App.get(AuthDeviceRepository.class);
                if (added.isCreditCard()) {
                    bankIds.add(DefaultContactProvider.createContact(added));
                    continue;
                }

                // The account's own contact is built from its holder, numbers and bank data.
                Bankkontakt bankkontakt = new Bankkontakt();
                bankkontakt.setBlz(added.getBlz());
                bankkontakt.setName(added.getKontoinhaber());
                bankkontakt.setIban(added.getIbanNumber());
                bankkontakt.setKontonummer(added.getKontoNr());
                bankkontakt.setBankname(added.getBankname());
                bankkontakt.setBic(added.getBic());
                bankIds.add(bankkontakt);
                if (added.isCommercialCreditCardAccount()) {
                    bankIds.add(DefaultContactProvider.createContact(added));
                }
            }
        }

        BankkontaktDao bankkontaktDao = App.get(BankkontaktDao.class);
        if (!bankIds.isEmpty()) {
            for (Bankkontakt mbsBankko : bankIds) {
                // only contacts that are not stored yet
                if (DateFormatter.findBankkontakt(mbsBankko) == null) {
                    bankkontaktDao.insert(mbsBankko);
                }
            }
        }
    }

    /**
     * Stores the loaded transactions of an account, replaces the stored ones of the loaded period
     * and updates the account's balances and refresh dates.
     */
    public void importUmsaetze(TransactionsResponse response, Konto konto, Date importDate,
                               boolean fullCategorization, int importLoginCount) {
        // The old snapshot is taken before any field of konto changes, so the event posted at the
        // end carries the state before and after the import.
        EntityChange.Builder<Konto> kontoChange = EntityChange.builderWithOld(konto);
        List<Umsatz> umsaetze = createUmsatzList(response.getTransactions());
        // Without a start date in the response, the earliest booking date is used. Example:
        // bookings on 3 Mar and 1 Mar give 1 Mar. With no transactions the date stays at the
        // current time. Every booking date must be non-null here.
        Date firstDate = DateUtils2.parseDate(response.getStartDate());
        if (firstDate == null) {
            // fall back to the earliest booking date
            firstDate = new Date();
            for (Umsatz umsatz : umsaetze) {
                Date buchungstag = umsatz.getBuchungstag();
                if (buchungstag.compareTo(firstDate) < 0) {
                    firstDate = buchungstag;
                }
            }
        }
        final UmsatzDao umsatzDao = App.get(UmsatzDao.class);
        KontoDao kontoDao = App.get(KontoDao.class);
        SavingTargetCalculator savingTargetCalculator = App.get(SavingTargetCalculator.class);

        // group the transactions by booking day
        TreeMap<Date, List<Umsatz>> umsaetzeByDay = new TreeMap<>();
        if (!umsaetze.isEmpty()) {
            for (Umsatz umsatz : umsaetze) {
                Date day = DateUtils2.startOfDay(umsatz.getBuchungstag());
                if (!umsaetzeByDay.containsKey(day)) {
                    umsaetzeByDay.put(day, new ArrayList<Umsatz>());
                }
                umsaetzeByDay.get(day).add(0, umsatz);
            }
        }
        // The groups are re-keyed by DateUtils2.dayKey, keeping the ascending order, so stored
        // rows can be looked up by the same day key.
        LinkedHashMap<Object, List<Umsatz>> umsaetzeByDayKey = new LinkedHashMap<>();
        for (Map.Entry<Date, List<Umsatz>> entry : umsaetzeByDay.entrySet()) {
            umsaetzeByDayKey.put(DateUtils2.dayKey(entry.getKey()), entry.getValue());
        }

        ResponseStatus status = response.status;
        // The stored rows of the period are reconciled unless a status is present with code "1". A
        // present status must have a non-null code.
        if (!(status != null && status.getCode().equals("1"))) {
            // transactions that are stored already are not inserted again, the remaining stored ones are deleted
            List<Umsatz> stored = loadRecentUmsaetze(firstDate, konto);
            if (stored.size() > 0) {
                Iterator<Umsatz> iterator = stored.iterator();
                Date lastDay = null;
                List<Umsatz> dayList = null;
                while (iterator.hasNext()) {
                    Umsatz umsatz = iterator.next();
                    Date buchungstag = umsatz.getBuchungstag();
                    if (lastDay == null || !lastDay.equals(buchungstag)) {
                        dayList = umsaetzeByDayKey.get(DateUtils2.dayKey(buchungstag));
                        lastDay = buchungstag;
                    }
                    int index;
                    if (dayList == null) {
                        index = -1;
                    } else {
                        index = dayList.indexOf(umsatz);
                    }
                    if (index != -1) {
                        iterator.remove();
                        dayList.remove(index);
                    }
                }
            }
            if (stored.size() > 0) {
                umsatzDao.deleteInTx(stored);
                String deleted = "";
                for (Umsatz umsatz : stored) {
                    deleted = deleted + App.instance.getString(2131820587, umsatz.toString()) + "\n";
                }
                List<Umsatz> remaining = new ArrayList<>();
                for (List<Umsatz> dayUmsaetze : umsaetzeByDayKey.values()) {
                    remaining.addAll(dayUmsaetze);
                }
                App.instance.getString(2131820588, remaining.toString());
            }
        }

        // Ordering numbers continue from an aggregate over the stored rows, with 0 when it is
        // null, and each inserted row adds 1. Example: an aggregate of 120 gives 121, 122 and so
        // on.
        double ordnungsnummer = ObjectUtils2.doubleOrDefault(App.get(SqlCipherHelper.class)
                .aggregateDouble("UMSATZ", 2, UmsatzDao.Properties.Ordnungsnummer, null), 0.0);
        List<Umsatz> toInsert = new ArrayList<>();
        // A day group is inserted only if its first entry is booked on or after firstDate. Groups
        // emptied by the matching above are skipped.
        if (!umsaetzeByDayKey.isEmpty()) {
            for (Map.Entry<Object, List<Umsatz>> entry : umsaetzeByDayKey.entrySet()) {
                List<Umsatz> value = entry.getValue();
                if (!value.isEmpty() && firstDate.compareTo(value.get(0).getBuchungstag()) <= 0) {
                    toInsert.addAll(value);
                }
            }
        }

        // Rows are handed to a BatchBuffer of size 64 whose writeBatch inserts its items in one
        // transaction. The flush after the loop hands over whatever is still buffered.
        BatchBuffer<Umsatz> inserter = new BatchBuffer<Umsatz>(64) {
            @Override
            public void writeBatch() {
                umsatzDao.insertInTx(items);
            }
        };

        // Saving-target lookups happen only when the aggregate over targets whose status is not 1
        // is positive. This saves a query per transaction when there are none.
        boolean hasOpenSavingTargets = App.get(SqlCipherHelper.class)
                .aggregateInt("SAVING_TARGET", 5, SavingTargetDao.Properties.Id, SavingTargetDao.Properties.Status.notEq(1))
                .intValue() > 0;

        for (int index = 0; index < toInsert.size(); index++) {
            Umsatz umsatz = toInsert.get(index);
            // Clearing the slot drops the list's reference while keeping its size, so the isEmpty
            // check further down still tells whether anything was inserted.
            toInsert.set(index, null);
            umsatz.setKontoId(konto.getId());
            umsatz.setUmsatzIOB(Boolean.TRUE);
            ordnungsnummer = ordnungsnummer + 1.0;
            umsatz.setOrdnungsnummer(ordnungsnummer);
            umsatz.setImportDatum(importDate);
            umsatz.setImportLoginCount(importLoginCount);
            umsatz.setIsNew(Boolean.TRUE);

            // incoming payments may refer to an open saving target
            if (hasOpenSavingTargets && konto.isSupportingSavingTargets()) {
                // Only amounts of zero or more are checked. Each reference parsed from the booking
                // details is tried in turn, using characters 1 to 6 of its code as the target id;
                // the first target found with a status other than 1 is linked. Every code must
                // therefore be at least 7 characters long.
                if (ObjectUtils2.compare(umsatz.getBetrag(), 0.0) >= 0) {
                    String buchungsdetails = umsatz.getBuchungsdetails();
                    SavingTarget target = null;
                    if (!TextUtils.isEmpty(buchungsdetails)) {
                        SavingTargetDao savingTargetDao = App.get(SavingTargetDao.class);
                        for (ShareLink reference : (List<ShareLink>) ShareLink.parseAll(buchungsdetails)) {
                            target = savingTargetDao.queryBuilder()
                                    .where(SavingTargetDao.Properties.TargetId.eq(reference.code.substring(1, 7)))
                                    .where(SavingTargetDao.Properties.Status.notEq(1))
                                    .unique();
                            if (target != null) {
                                break;
                            }
                        }
                    }
                    if (target != null) {
                        umsatz.setSavingTargetId(target.getId());
                    }
                }
            }

            Bankkontakt bankkontakt = umsatz.parsedBankkontakt();
            if (bankkontakt != null) {
                // A contact is used only if at least one of its fields is set. It also supplies
                // the transaction title, and an equal stored contact is reused instead of
                // inserting a duplicate.
                boolean hasContactData = !(bankkontakt.getName() == null && bankkontakt.getIban() == null
                        && bankkontakt.getKontonummer() == null && bankkontakt.getBlz() == null
                        && bankkontakt.getBankname() == null && bankkontakt.getBic() == null
                        && bankkontakt.getBetrag() == null && bankkontakt.getBlz() == null
                        && bankkontakt.getVerwendungszweck() == null && bankkontakt.getVorlagenname() == null);
                if (hasContactData) {
                    umsatz.setUmsatzTitel(bankkontakt.getName());
                    Bankkontakt existing = DateFormatter.findBankkontakt(bankkontakt);
                    if (existing == null) {
                        App.get(BankkontaktDao.class).insert(bankkontakt);
                    } else {
                        bankkontakt = existing;
                    }
                    umsatz.setBankkontaktId(bankkontakt.getId());
                }
            }
            // Without a contact name the transaction type becomes the title, so the title is
            // filled whenever the type is set.
            if (TextUtils.isEmpty(umsatz.getUmsatzTitel())) {
                umsatz.setUmsatzTitel(umsatz.getUmsatzart());
            }
            inserter.add(umsatz);
        }
        inserter.flush();

        // The previous refresh date is shifted the same way as in updateLastRefresh, and falls
        // back to now when the account had never been refreshed.
        konto.setPreviousLetzteAktualisierung(konto.getLetzteAktualisierung());
        if (konto.getPreviousLetzteAktualisierung() == null) {
            konto.setPreviousLetzteAktualisierung(DateUtils2.now());
        }
        konto.setLetzteAktualisierung(importDate);
        // Balances are overwritten only when the response carries them, so a missing balance keeps
        // the stored value.
        BigDecimal balance = response.getBalance();
        if (balance != null) {
            konto.setSaldo(balance.doubleValue());
        }
        BigDecimal creditCardBalance = response.getCreditCardBalance();
        if (creditCardBalance != null) {
            konto.setSaldoKKK(creditCardBalance.doubleValue());
        }

        // With new rows, categorization is limited to this account from firstDate, and
        // fullCategorization turns off includeUncategorized. With no new rows it runs without
        // filters only when the category table is empty; otherwise it does not run.
        if (!toInsert.isEmpty()) {
            CategorizationEngine categorization = new CategorizationEngine();
            categorization.dateFrom = firstDate.getTime();
            categorization.accountFilterId = konto.getId();
            if (fullCategorization) {
                categorization.includeUncategorized = false;
            }
            categorization.runCategorization();
        } else if (App.get(KategorieDao.class).count() == 0L) {
            CategorizationEngine categorization = new CategorizationEngine();
            categorization.includeUncategorized = false;
            categorization.runCategorization();
        }
        // The account is marked OK and saved before the reminder handling and the change event, so
        // both see the updated refresh dates and balances.
        konto.setStatusOK();
        kontoDao.update(konto);
        App.get(ReminderContext.class).handleAccount(konto);
        EventBus eventBus = App.getEventBus();
        kontoChange.newValue = kontoChange.copyOf(konto);
        eventBus.post(kontoChange.build());
    }

    /**
     * The failure is recorded twice: as an ImportError in the task's error list and through the
     * reporter, which is sent with the FAILED_REQUEST_KEY attribute set to 1.
     */
    public void reportFailedRequest(ImportTask task, FailureReporter reporter, String accountNumber) {
        String message = App.instance.getString(R.string.error_desc_third_party_failed_request);
        ImportError fail =
                new ImportError(accountNumber, ImportError.LoadType.LOAD_ACCOUNTS,
                        message);
        task.errors.add(fail);

        reporter.setError(message, null, null);
        reporter.putAttribute("FAILED_REQUEST_KEY", 1);
        reporter.send();
    }

    /**
     * The intent extras must be set before the step is submitted, since the step receives the same
     * task.
     */
    public void startThirdPartyPinDialog(ImportTask task, boolean shouldClearPin) {
        task.intent.putExtra("THIRD_PARTY_BLOCK_PIN_DIALOG_KEY", shouldClearPin);
        task.intent.putExtra("FINTS_REFRESH_MODE_KEY", Bits.toName(2));
        task.submitTask(new ThirdPartyImportTask(task, null));
    }

    public void startAccountTask(final ImportTask task, final List<Konto> accountsToRefresh) {
        task.submitTask(new AccountListStep(task, accountsToRefresh));
    }

    public void startBackgroundTask(final ImportTask task) {
        task.submitTask(new BackgroundImportStep(task, null));
    }

    /**
     * Each remaining account gets its own AccountRefreshStep on the task, all sharing the same
     * callback and download flag.
     */
    public void startRefreshAccounts(ImportTask task, List<Konto> accountsToRefresh, boolean downloadIfReached, AccountRefreshStep.Callback runnable) {
        for (Konto account : accountsToRefresh) {
            // Commercial card accounts and accounts at other banks (refreshed through their login) get no refresh step.
            if (account.isCommercialCreditCardAccount() || account.isThirdPartyAccount())
                continue;
            task.submitTask(new AccountRefreshStep(task, account, downloadIfReached, runnable));
        }
    }

    public void startDeleteAccountsTask(ImportTask task, final List<Konto> accountsToDelete) {
        task.submitTask(new AccountImportTask(task, accountsToDelete, null));
    }

    public void startKontoTask(final ImportTask task, final Konto konto, final SaveStep.SaveCallback callback) {
        task.submitTask(new SaveStep(task, konto, callback));
    }

    public void startAccountRemovalTask(final ImportTask task, final List<Konto> accounts) {
        task.submitTask(new AccountRemovalStep(task, accounts, null));
    }

    /**
     * The PIN is taken from the decrypted token in TokenHolder and encrypted with the RSA key
     * under the alias. An existing ThirdPartyData row is updated; otherwise a new row is inserted
     * and its id written to the account. The token must be non-null.
     */
    public void storeEncryptedPin(ThirdPartyAccount serviceAccount) {
        TokenHolder tokenHolder = App.get(TokenHolder.class);
        RsaKeyHelper rsaKeyHelper = new RsaKeyHelper("tp_key_store_alias");
        EncryptedString token = tokenHolder.getToken();

        ThirdPartyAccountDao thirdPartyAccountDao = App.get(ThirdPartyAccountDao.class);
        ThirdPartyDataDao thirdPartyDataDao = App.get(ThirdPartyDataDao.class);

        try {
            rsaKeyHelper.ensureKeyPair();

            ThirdPartyData existingData = serviceAccount.getThirdPartyData();
            // update the encrypted PIN, or create the data entry if there is none yet
            if (existingData != null) {
                String encryptedPin = rsaKeyHelper.encrypt(token.decrypt());
                existingData.setEncryptedPin(encryptedPin);
                thirdPartyDataDao.update(existingData);
            } else {
                ThirdPartyData newData = new ThirdPartyData();
                String encryptedPin = rsaKeyHelper.encrypt(token.decrypt());
                newData.setEncryptedPin(encryptedPin);
                long dataId = thirdPartyDataDao.insert(newData);
                serviceAccount.setThirdPartyDataId(dataId);
                thirdPartyAccountDao.update(serviceAccount);
            }
        } catch (Exception e) {
            try {
                RsaKeyHelper.keyStore.deleteEntry(rsaKeyHelper.alias);
            } catch (KeyStoreException e1) {
                int logLevel = Constants2.logLevel;
            }

            // the stored PINs can no longer be decrypted
            if (thirdPartyDataDao.count() > 0) {
                App.get(AccountRepository.class).clearAllThirdPartyData();
            }
            String tag = DataImportService.TAG;
        }
        // The token holder is marked not ready on both the success and the failure path.
        tokenHolder.setReady(false);
    }

}
