/*
 * Groups the DAOs for third-party accounts, their data and their sync cache into one holder whose
 * fields are final and set once in the constructor, so callers can pass the three together.
 */
package unnamed;

import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccountSyncCacheDao;
import de.welnezo.finanzassistent.model.ThirdPartyDataDao;

public class ThirdPartyDaoBundle {

    public final ThirdPartyAccountDao accountDao;
    public final ThirdPartyDataDao dataDao;
    public final ThirdPartyAccountSyncCacheDao syncCacheDao;

    /**
     * Konstruktor
     *
     * @param accountDao   AccountDao
     * @param dataDao      DataDao
     * @param syncCacheDao SyncCacheDao
     */
    public ThirdPartyDaoBundle(final ThirdPartyAccountDao accountDao, final ThirdPartyDataDao dataDao, final ThirdPartyAccountSyncCacheDao syncCacheDao) {
        super();
        this.accountDao = accountDao;
        this.dataDao = dataDao;
        this.syncCacheDao = syncCacheDao;
    }

}
