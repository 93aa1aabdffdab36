/*
 * Applies synced transaction records to the local Umsatz table. query checks each non-empty remote
 * reference of a record (original transaction, bank contact, account, category, recurring rule)
 * against local data and returns one ValidationIssue per reference that has no local row. save
 * maps a record to an Umsatz, turning those references into local ids. It then inserts or updates
 * the row found by the record's object id. delete removes the row with a given object id. The
 * lookups built in the constructor are shared by all three methods, partly through the fields and
 * partly through the LookupResolver that wraps the same instances.
 */
package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.Umsatz;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionSyncer implements SyncCallbacks<SyncData> {
    public final DaoHost daoSession;
    public final LookupResolver resolver;

    /**
     * Each lookup turns a remote object id into a local id. query reads these fields, while save
     * reads the same objects through resolver.
     */
    public final UmsatzIdLookup umsatzLookup;
    public final AccountIdLookup accountLookup;
    public final BankContactIdLookup bankContactLookup;
    public final LookupResolver.CategoryLookup categoryLookup;
    public final LookupResolver.RuleLookup ruleLookup;

    /**
     * daoSession must be an UmsatzRepository, since delete and save cast it to one.
     * bankContactStore and ruleStore must also support findByObjectId through the casts used
     * below.
     */
    public TransactionSyncer(KontoStore eventListener, DaoHost daoSession, BankkontaktFinder bankContactStore, CategoryStore categoryStore, RecurringRuleStore ruleStore) {
        this.daoSession = daoSession;
        this.umsatzLookup = new UmsatzIdLookup(daoSession);

        this.accountLookup = new AccountIdLookup(eventListener);
        this.bankContactLookup = new BankContactIdLookup(bankContactStore);
        this.categoryLookup = new CategoryIdLookup(categoryStore);
        this.ruleLookup = new RuleIdLookup(ruleStore);

        this.resolver = new LookupResolver(umsatzLookup, accountLookup, bankContactLookup, categoryLookup, ruleLookup);
    }

    /**
     * Empty ids count as no reference. The list is empty when every given reference resolves
     * locally.
     */
    @Override
    public List<ActionPredicate> query(SyncData syncItem, DataCategory validationType, String syncItemObjectId) {
        SyncTransaction tx = (SyncTransaction) syncItem;
        List<ActionPredicate> list = new ArrayList<>();
        String bcId;

        if (!TextUtils.isEmpty(bcId = tx.getOriginalTransactionId())) {
            // A record naming itself as its original cannot resolve before its own save, so it is
            // not reported.
            if (!TextUtils.equals(bcId, syncItemObjectId)
                    && umsatzLookup.resolveId(bcId) == null) {
                list.add(new ValidationIssue(bcId, DataCategory.TRANSACTION));
            }
        }
        bcId = tx.getBankContactId();

        if (!TextUtils.isEmpty(bcId)) {
            // The store must be a BankkontaktRepository, or the cast throws
            // ClassCastException.
            Bankkontakt contact = ((BankkontaktRepository) bankContactLookup.store).findByObjectId(bcId);
            // A contact that is found but still has a null local id counts as missing too.
            Long bcLocalId = contact != null ? contact.getId() : null;
            if (bcLocalId == null) {
                list.add(new ValidationIssue(bcId, DataCategory.BANKCONTACT));
            }
        }
        bcId = tx.getAccountId();

        if (!TextUtils.isEmpty(bcId) && accountLookup.resolveId(bcId) == null) {
            list.add(new ValidationIssue(bcId, DataCategory.ACCOUNT));
        }
        bcId = tx.getCategoryId();

        // The cast means categoryLookup must be a CategoryIdLookup; the constructor ensures this.
        if (!TextUtils.isEmpty(bcId) && ((CategoryIdLookup) categoryLookup).resolveId(bcId) == null) {
            list.add(new ValidationIssue(bcId, DataCategory.CATEGORY));
        }
        bcId = tx.getRecurringTransactionId();

        if (!TextUtils.isEmpty(bcId)) {
            RecurringTxRule persistedRule = ((RecurringRuleStore) ((RuleIdLookup) ruleLookup).store).findByObjectId(bcId);
            Long ruleId = persistedRule != null ? persistedRule.getId() : null;

            if (ruleId == null) {
                list.add(new ValidationIssue(bcId, DataCategory.RULE));
            }
        }
        return list;
    }

    /**
     * A missing row is ignored, so repeating a delete has no effect.
     */
    @Override
    public void delete(String id) {
        Umsatz result = ((UmsatzRepository) daoSession).findByObjectId(id);

        if (result != null) {
            ((UmsatzRepository) daoSession).dao.delete(result);
        }
    }

    @Override
    public void save(String syncItemObjectId, SyncData syncItem) {
        SyncTransaction tx = (SyncTransaction) syncItem;
        Umsatz existingEntity = ((UmsatzRepository) daoSession).findByObjectId(syncItemObjectId);
        Long bcId;
        SyncTransaction.CategorizationMode mode = tx.getCategorizationMode();
        CategorySource categorization;

        // A null mode is stored as a null code. The default branch only runs for an enum constant
        // other than the four listed, and then throws IllegalStateException.
        if (mode == null) {
            categorization = null;
        } else {
            switch (mode) {
                case UNCATEGORIZED:
                    categorization = CategorySource.UNCATEGORIZED;
                    break;
                case MANUAL:
                    categorization = CategorySource.MANUAL;
                    break;
                case USER_RULE:
                    categorization = CategorySource.USER_RULE;
                    break;
                case SYSTEM_RULE:
                    categorization = CategorySource.SYSTEM_RULE;
                    break;
                default:
                    throw new IllegalStateException();
            }
        }

        // Unlike query, only null means no reference here. An id that does not resolve gives a
        // null bcId, so the row is stored without that link rather than failing.
        if (tx.getBankContactId() != null) {
            Bankkontakt contact = ((BankkontaktRepository) ((BankContactIdLookup) resolver.bankContactLookup).store)
                    .findByObjectId(tx.getBankContactId());
            bcId = contact != null ? contact.getId() : null;
        } else {
            bcId = null;
        }

        final Long accountId = tx.getAccountId() != null
                ? ((AccountIdLookup) resolver.accountLookup).resolveId(tx.getAccountId())
                : null;

        Long originalId;

        // A split record's original is itself, looked up by its own object id. For a new record
        // this yields null, which is why the insert branch links it to itself afterwards.
        if (ObjectUtils2.orDefault(tx.getSplitted(), false)) {
            originalId = ((UmsatzIdLookup) resolver.transactionLookup).resolveId(syncItemObjectId);
        } else {
            originalId = ((UmsatzIdLookup) resolver.transactionLookup).resolveId(tx.getOriginalTransactionId());
        }
        String originalTransactionId = tx.getOriginalTransactionId();
        Long teilbuchungId;

        // teilbuchungId stays null for a split remainder, a record without an original, or one
        // naming itself. Otherwise it is the original's local id.
        if (ObjectUtils2.orDefault(tx.getSplitRemainder(), false)
                || TextUtils.isEmpty(originalTransactionId)
                || TextUtils.equals(syncItemObjectId, originalTransactionId)) {
            teilbuchungId = null;
        } else {
            teilbuchungId = ((UmsatzIdLookup) resolver.transactionLookup).resolveId(originalTransactionId);
        }
        final Long categoryId = tx.getCategoryId() != null
                ? ((CategoryIdLookup) resolver.categoryLookup).resolveId(tx.getCategoryId())
                : null;

        final Long ruleId;

        if (tx.getRecurringTransactionId() != null) {
            RecurringTxRule persistedRule = ((RecurringRuleStore) ((RuleIdLookup) resolver.ruleLookup).store)
                    .findByObjectId(tx.getRecurringTransactionId());
            ruleId = persistedRule != null ? persistedRule.getId() : null;
        } else {
            ruleId = null;
        }

        // A null id lets the DAO assign one on insert. Dates arrive as epoch milliseconds and are
        // wrapped in Date; amounts pass through AmountFormatter.
        Umsatz entity = new Umsatz(
                null,
                AmountFormatter.fromBigDecimal(tx.getAmount()),
                tx.getDetails(),
                tx.getDate() != null ? new Date(tx.getDate()) : null,
                tx.getImportDate() != null ? new Date(tx.getImportDate()) : null,
                tx.getNote(),
                tx.getOrderNumber(),
                AmountFormatter.fromBigDecimal(tx.getSaldo()),
                tx.getSearchString(),
                tx.getSplitRemainder(),
                tx.getType(),
                tx.getTransactionIob(),
                tx.getTitle(),
                tx.getValueDate() != null ? new Date(tx.getValueDate()) : null,
                categorization != null ? categorization.code : null,
                tx.getReturnableDirectDebit(),
                tx.getUniqueId(),
                bcId,

                originalId,

                teilbuchungId,
                categoryId,
                accountId,
                null, ruleId,
                null, null, tx.getImportLoginCount(),
                tx.getNew(),
                syncItemObjectId);

        // Rows are matched by remote object id, not by local id.
        if(existingEntity == null) {
            ((UmsatzRepository) daoSession).dao.insert(entity);

            // Only after insert does entity have its id, so the self-link is written in a second
            // update.
            if (ObjectUtils2.orDefault(tx.getSplitted(), false)) {
                entity.setOriginalbuchung(entity);
                entity.setOriginalbuchungId(entity.getId());
                ((UmsatzRepository) daoSession).dao.updateInTx(new Umsatz[]{entity});
            }
        } else {
            // Fields are copied onto the loaded row so it keeps its local id. Columns passed as
            // null to the constructor are not copied, so the row keeps its stored values for them.
            existingEntity.setBetrag(entity.getBetrag());
            existingEntity.setBuchungsdetails(entity.getBuchungsdetails());
            existingEntity.setBuchungstag(entity.getBuchungstag());
            existingEntity.setImportDatum(entity.getImportDatum());
            existingEntity.setNotiz(entity.getNotiz());
            existingEntity.setOrdnungsnummer(entity.getOrdnungsnummer());
            existingEntity.setSaldo(entity.getSaldo());
            existingEntity.setSearchString(entity.getSearchString());
            existingEntity.setTeilbuchungRest(entity.getTeilbuchungRest());
            existingEntity.setUmsatzart(entity.getUmsatzart());
            existingEntity.setUmsatzIOB(entity.getUmsatzIOB());
            existingEntity.setUmsatzTitel(entity.getUmsatzTitel());
            existingEntity.setWertstellung(entity.getWertstellung());

            existingEntity.setCategorizationModeId(entity.getCategorizationModeId());
            existingEntity.setIsReturnableDirectDebit(entity.getIsReturnableDirectDebit());
            existingEntity.setUniqueId(entity.getUniqueId());

            existingEntity.setBankkontaktId(entity.getBankkontaktId());
            // For an existing split record, originalId already resolved to its own row, so no
            // extra self-link step is needed here.
            existingEntity.setOriginalbuchungId(entity.getOriginalbuchungId());
            existingEntity.setTeilbuchungId(entity.getTeilbuchungId());
            existingEntity.setKategorieId(entity.getKategorieId());
            existingEntity.setKontoId(entity.getKontoId());

            existingEntity.setRecurringTxRuleId(entity.getRecurringTxRuleId());
            existingEntity.setImportLoginCount(entity.getImportLoginCount());

            existingEntity.setIsNew(entity.getIsNew());
            existingEntity.setObjectId(entity.getObjectId());

            ((UmsatzRepository) daoSession).dao.updateInTx(new Umsatz[]{existingEntity});
        }
    }
}
