package unnamed;

import java.util.Collections;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.services.AccountSyncService;

/**
 * Passes the progress that ImportWatcher sees for the user's import on to the sync view model.
 */
public class SyncImportListener {

    public final SyncViewModel model;
    public final UserId userId;

    public SyncImportListener(SyncViewModel model, UserId userId) {
        this.model = model;
        this.userId = userId;
    }

    public void onImportProgress(int updatedAccounts, int accounts, boolean finished) {
        if (finished) {
            // A taken-in SyncBox drops the accounts, the login's too: the refreshed login account is stored as the
            // login (and main) account again, as the user's first import stores it.
            Konto login = App.get(AccountRepository.class).findByKontoNr(userId.userId);
            if (login != null && !ObjectUtils2.booleanOrDefault(login.getIsLoginKonto(), false)) {
                App.get(AccountSyncService.class).saveAccounts(Collections.singletonList(login), userId.userId, false);
                App.get(KontoDao.class).update(login);
            }
        }
        // A step that runs the import (PageProgressCallback) keeps its own progress and moves on
        // when the import is done.
        if (model.syncTask instanceof PageProgressCallback) {
            final PageProgressCallback step = (PageProgressCallback) model.syncTask;
            step.updatePageRange(finished ? accounts : updatedAccounts, Math.max(accounts, 1));
            if (finished) {
                step.loadFirstPage();
            }
            return;
        }
        model.currentProgress.setValue2(finished ? accounts : updatedAccounts);
        model.maxProgress.setValue2(Math.max(accounts, 1));
    }
}
