/*
 * Converts between numeric account ids and account object ids through a KontoStore, serving both
 * as an account resolver and as an id lookup.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Konto;

public class AccountIdLookup implements TransactionModelFactory.AccountResolver, LookupResolver.IdLookup {
    public final KontoStore store;

    public AccountIdLookup(KontoStore store) {
        this.store = store;
    }

    public String resolveObjectId(Long accountId, Konto account) {
        // The account is loaded by id only when no account object was passed; if neither yields an
        // account the result is null.
        if (account == null && accountId != null) {
            account = ((KontoStore) store).kontoDao.load(accountId);
        }
        return account != null ? account.getObjectId() : null;
    }

    @Override
    public Long resolveId(String objectId) {
        final Konto account = ((KontoStore) store).find(objectId);
        // Null when the store finds no account for the object id.
        return account != null ? account.getId() : null;
    }
}
