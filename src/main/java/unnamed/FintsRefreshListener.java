package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.services.AccountSyncService;

/**
 * Moves the third-party import on to the next login once one FinTS refresh has ended. A failed
 * refresh marks its login's id first and is then reported by the refresh (state 100, its code).
 * The login's PIN leaves the TokenHolder, as in ImportProgressListener; one that the bank took
 * is first stored when the PIN screen asked to save it, and the login's accounts get their refresh
 * date and status OK.
 */
public class FintsRefreshListener implements FintsRefreshTask.Listener {
    public final ThirdPartyImportTask importer;

    public FintsRefreshListener(ThirdPartyImportTask importer) {
        this.importer = importer;
    }

    @Override
    public boolean process(FintsRefreshTask refresh, ErrorInfo error) {
        App.get(TokenHolder.class).clear();
        importer.addProcessedId(refresh.thirdPartyAccountId);
        importer.runListTask();
        return false;
    }

    @Override
    public void apply(FintsRefreshTask refresh, StatusResponse status) {
        // a login deleted during its refresh has no PIN to store
        ThirdPartyAccount login = App.get(ThirdPartyAccountDao.class).load(refresh.thirdPartyAccountId);
        if (App.get(TokenHolder.class).isReady() && login != null) {
            App.get(AccountSyncService.class).storeEncryptedPin(login);
        }
        App.get(TokenHolder.class).clear();
        // the login's accounts are up to date: an error of an earlier refresh leaves them
        App.get(AccountSyncService.class).updateLastRefresh(App.get(AccountRepository.class).findAccountsForThirdParty(refresh.thirdPartyAccountId), status);
        importer.runListTask();
    }
}
