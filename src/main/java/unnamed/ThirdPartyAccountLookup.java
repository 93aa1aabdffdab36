package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;

public class ThirdPartyAccountLookup {

    public final ThirdPartyAccountDao thirdPartyAccountDao;

    public ThirdPartyAccountLookup() {
        // The DAO is resolved once per instance and reused by every lookup.
        this.thirdPartyAccountDao = App.get(de.welnezo.finanzassistent.model.ThirdPartyAccountDao.class);
    }

    /**
     * Find a {@link ThirdPartyAccount} by its object identifier.
     *
     * @param objectId The object identifier of the {@link ThirdPartyAccount}.
     * @return The {@link ThirdPartyAccount} matching the object identifier, <code>null</code> if not found.
     */
    public ThirdPartyAccount findByObjectId(final String objectId) {
        // limit(1) means unique() sees at most one row when several accounts share the object id.
        // The first row found wins.
        return thirdPartyAccountDao.queryBuilder()
                .where(de.welnezo.finanzassistent.model.ThirdPartyAccountDao.Properties.ObjectId.eq(objectId))
                .limit(1)
                .unique();
    }
}
