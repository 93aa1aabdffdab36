package unnamed;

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
        model.currentProgress.setValue2(finished ? accounts : updatedAccounts);
        model.maxProgress.setValue2(Math.max(accounts, 1));
    }
}
