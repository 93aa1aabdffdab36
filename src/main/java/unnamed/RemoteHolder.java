package unnamed;

/**
 * Hands the sync step the view model that shows the download request that StepProgressPresenter starts.
 */
public class RemoteHolder implements StepProgressPresenter.ActionProvider {
    public final SyncViewModel owner;

    public RemoteHolder(SyncViewModel owner) {
        this.owner = owner;
    }
}
