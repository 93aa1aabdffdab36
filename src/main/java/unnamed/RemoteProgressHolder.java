package unnamed;

/**
 * Hands the sync step the view model that shows the stop at step 3 after a failed StepProgressPresenter step.
 */
public class RemoteProgressHolder implements StepProgressPresenter.ViewProvider {
    public final SyncViewModel owner;

    public RemoteProgressHolder(SyncViewModel owner) {
        this.owner = owner;
    }
}
