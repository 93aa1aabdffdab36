package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;

public class BankContactIdLookup implements LookupResolver.IdLookup, TransactionModelFactory.ContactResolver {
    public final BankkontaktFinder store;

    public BankContactIdLookup(BankkontaktFinder store) {
        this.store = store;
    }

    @Override
    public Long resolveId(String objectId) {
        Bankkontakt contact = store.findByObjectId(objectId);
        return contact != null ? contact.getId() : null;
    }
}
