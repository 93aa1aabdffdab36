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
