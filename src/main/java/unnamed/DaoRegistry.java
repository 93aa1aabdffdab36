/*
 * Collects the app's data-access objects, token stores and preferences into one set of final
 * fields, filled once by the constructor and never reassigned. It only groups these objects and
 * adds no logic of its own. The three third-party DAOs are wrapped in a ThirdPartyDaoBundle. The
 * sync-cache DAO is held twice, on its own field and inside that bundle, so both refer to the same
 * instance.
 */
package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.model.FAMessageDao;
import de.welnezo.finanzassistent.model.KeyValueDao;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopyDao;
import de.welnezo.finanzassistent.model.SavingTargetTransactionDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccountSyncCacheDao;
import de.welnezo.finanzassistent.model.ThirdPartyDataDao;

public class DaoRegistry {
    public final AccountImportState accountImportState;
    public final TokenStore tokenStore;
    public final AuthTokenService authTokenService;
    public final SharedPreferences sharedPreferences;
    public final ThirdPartyAccountSyncCacheDao syncCacheDao;
    public final SavingTargetTransactionCopyDao transactionCopyDao;
    public final SavingTargetTransactionDao transactionDao;
    public final SavingTargetDao savingTargetDao;
    public final FAMessageDao messageDao;
    public final ThirdPartyDaoBundle thirdPartyDaos;
    public final CacheClearer cacheClearer;
    public final KeyValueDao keyValueDao;

    /**
     * Some parameter names differ from their fields: databaseHelper is stored as
     * accountImportState, secureStore as authTokenService, and cacheDataSource as cacheClearer.
     */
    public DaoRegistry(AccountImportState databaseHelper, TokenStore tokenStore, AuthTokenService secureStore, SharedPreferences sharedPreferences, ThirdPartyAccountDao thirdPartyAccountDao, ThirdPartyDataDao thirdPartyDataDao, ThirdPartyAccountSyncCacheDao thirdPartyAccountSyncCacheDao, SavingTargetTransactionCopyDao savingTargetTransactionCopyDao, SavingTargetTransactionDao savingTargetTransactionDao, SavingTargetDao savingTargetDao, FAMessageDao fAMessageDao, CacheClearer cacheDataSource, KeyValueDao keyValueDao) {
        this.accountImportState = databaseHelper;
        this.tokenStore = tokenStore;
        this.authTokenService = secureStore;
        this.sharedPreferences = sharedPreferences;
        this.syncCacheDao = thirdPartyAccountSyncCacheDao;
        this.transactionCopyDao = savingTargetTransactionCopyDao;
        this.transactionDao = savingTargetTransactionDao;
        this.savingTargetDao = savingTargetDao;
        this.messageDao = fAMessageDao;
        // The bundle is built here rather than passed in. The account and data DAOs are reachable
        // only through it, because no field of their own holds them.
        this.thirdPartyDaos = new ThirdPartyDaoBundle(thirdPartyAccountDao, thirdPartyDataDao, thirdPartyAccountSyncCacheDao);
        this.cacheClearer = cacheDataSource;
        this.keyValueDao = keyValueDao;
    }
}
