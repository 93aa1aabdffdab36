/*
 * Converts an Umsatz into a SyncTransaction, replacing local ids of related records with their
 * object ids. The bank contact, original booking and recurring rule are taken from the entity when
 * attached. Otherwise they are loaded by id through the DAO behind the matching resolver. The
 * account object id and category name come from resolver methods, and the categorization mode is
 * mapped one to one between the two enums.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.Umsatz;

import java.util.Objects;

public class TransactionModelFactory {
    public final OriginalTransactionResolver originalResolver;
    public final AccountResolver accountResolver;
    public final ContactResolver contactResolver;
    public final CategoryResolver categoryResolver;
    public final RecurringRuleResolver ruleResolver;

    public TransactionModelFactory(
            OriginalTransactionResolver originalResolver,
            AccountResolver accountResolver,
            ContactResolver contactResolver,
            CategoryResolver categoryResolver,
            RecurringRuleResolver ruleResolver) {
        // Only the first three resolvers are checked here, but toTransaction also needs the
        // category and rule resolvers to be non-null.
        if (originalResolver == null || accountResolver == null || contactResolver == null) {
            throw new NullPointerException();
        }
        this.originalResolver = originalResolver;
        this.accountResolver = accountResolver;
        this.contactResolver = contactResolver;
        this.categoryResolver = categoryResolver;
        this.ruleResolver = ruleResolver;
    }

    public SyncTransaction toTransaction(Umsatz source) {
        Long id = source.getId();
        // The record is an original when its id equals its own original booking id, e.g. id 42
        // with original id 42; a null id is never original.
        boolean isOriginal = id != null && ObjectUtils2.areEqual(id, source.getOriginalbuchungId());

        Long bankkontaktId = source.getBankkontaktId();
        Bankkontakt bankkontakt = source.getBankkontakt();
        // Each resolver must be the matching *IdLookup class, or the cast throws
        // ClassCastException.
        BankContactIdLookup contactLookup = (BankContactIdLookup) contactResolver;
        Objects.requireNonNull(contactLookup);
        // An attached contact is used as is. The DAO is queried only when the entity is absent and
        // an id is set, and a missing row leaves the object id null.
        if (bankkontakt == null && bankkontaktId != null) {
            bankkontakt = ((BankkontaktRepository) contactLookup.store).bankkontaktDao.load(bankkontaktId);
        }
        String contactObjectId = bankkontakt != null ? bankkontakt.getObjectId() : null;

        Long originalbuchungId = source.getOriginalbuchungId();
        String originalObjectId;
        // A record that is its own original gets no original object id, so it never refers to
        // itself.
        if (ObjectUtils2.areEqual(source.getId(), originalbuchungId)) {
            originalObjectId = null;
        } else {
            Umsatz originalbuchung = source.getOriginalbuchung();
            UmsatzIdLookup originalLookup = (UmsatzIdLookup) originalResolver;
            Objects.requireNonNull(originalLookup);
            if (originalbuchung == null && originalbuchungId != null) {
                originalbuchung = ((UmsatzRepository) originalLookup.repository).dao.load(originalbuchungId);
            }
            originalObjectId = originalbuchung != null ? originalbuchung.getObjectId() : null;
        }

        String accountObjectId = ((AccountIdLookup) accountResolver).resolveObjectId(source.getKontoId(), source.getKonto());
        SyncTransaction.CategorizationMode mode = actionState(source.getCategorizationMode());
        String categoryName = ((CategoryIdLookup) categoryResolver).resolveName(source.getKategorieId(), source.getKategorie());

        Long recurringTxRuleId = source.getRecurringTxRuleId();
        RecurringTxRule recurringTxRule = source.getRecurringTxRule();
        RuleIdLookup ruleLookup = (RuleIdLookup) ruleResolver;
        Objects.requireNonNull(ruleLookup);
        if (recurringTxRule == null && recurringTxRuleId != null) {
            recurringTxRule = ((RecurringRuleStore) ruleLookup.store).dao.load(recurringTxRuleId);
        }
        String ruleObjectId = recurringTxRule != null ? recurringTxRule.getObjectId() : null;

        // Amounts go through AmountFormatter.toBigDecimal, and dates become their getTime() values
        // or null. A null teilbuchungRest becomes false.
        return new SyncTransaction(
                AmountFormatter.toBigDecimal(source.getBetrag()),
                source.getBuchungsdetails(),
                source.getBuchungstag() != null ? Long.valueOf(source.getBuchungstag().getTime()) : null,
                source.getImportDatum() != null ? Long.valueOf(source.getImportDatum().getTime()) : null,
                source.getNotiz(),
                source.getOrdnungsnummer(),
                AmountFormatter.toBigDecimal(source.getSaldo()),
                source.getSearchString(),
                Boolean.valueOf(ObjectUtils2.valueOrDefault(source.getTeilbuchungRest(), false)),
                Boolean.valueOf(isOriginal),
                source.getUmsatzart(),
                source.getUmsatzIOB(),
                source.getUmsatzTitel(),
                source.getBuchungstag() != null ? Long.valueOf(source.getBuchungstag().getTime()) : null,
                mode,
                source.getIsReturnableDirectDebit(),
                source.getUniqueId(),
                contactObjectId,
                originalObjectId,
                categoryName,
                accountObjectId,
                ruleObjectId,
                null,
                source.getImportLoginCount(),
                source.getIsNew());
    }

    /**
     * Maps each CategorySource constant to the SyncTransaction mode of the same name, and null to
     * null. The throw is reached only by a constant without a case here.
     */
    private SyncTransaction.CategorizationMode actionState(CategorySource categorySource) {
        if (categorySource == null) {
            return null;
        }
        switch (categorySource) {
            case MANUAL:
                return SyncTransaction.CategorizationMode.MANUAL;
            case USER_RULE:
                return SyncTransaction.CategorizationMode.USER_RULE;
            case SYSTEM_RULE:
                return SyncTransaction.CategorizationMode.SYSTEM_RULE;
            case UNCATEGORIZED:
                return SyncTransaction.CategorizationMode.UNCATEGORIZED;
        }
        throw new IllegalStateException();
    }

    /**
     * These declare no methods; toTransaction reaches the lookups only through casts.
     */
    public interface AccountResolver {
    }

    public interface ContactResolver {
    }

    public interface OriginalTransactionResolver {
    }

    public interface CategoryResolver {
    }

    public interface RecurringRuleResolver {
    }
}
