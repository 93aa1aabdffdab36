package unnamed;

import de.welnezo.finanzassistent.model.Umsatz;

public class UmsatzIdLookup implements LookupResolver.IdLookup, TransactionModelFactory.OriginalTransactionResolver {
    public final DaoHost repository;

    public UmsatzIdLookup(DaoHost repository) {
        this.repository = repository;
    }

    /** Returns null for a null id or when no transaction has the object id. */
    @Override
    public Long resolveId(String objectId) {
        Umsatz umsatz = repository.findByObjectId(objectId);
        return umsatz != null ? umsatz.getId() : null;
    }
}
