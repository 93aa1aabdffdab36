package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ThirdPartyAccountSyncCacheDao;

/**
 * The third-party logins kept while accounts are synchronised (table of ThirdPartyAccountSyncCache);
 * SyncPreferences.reset drops them together with the sync connection.
 */
public class SyncCache {
    public void clear() {
        App.get(ThirdPartyAccountSyncCacheDao.class).deleteAll();
    }
}
