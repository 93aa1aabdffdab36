package unnamed;

/**
 * StepProgressPresenter's handler for a rejected input (ValidationException2): the view model
 * falls back to step 1 or the incomplete-sync dialog, as its sync mode decides.
 */
public class RemoteProgressCallback implements StepProgressPresenter.ErrorHandler {
    public final SyncViewModel owner;

    public RemoteProgressCallback(SyncViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void handle() {
        owner.checkSyncMode();
    }
}
