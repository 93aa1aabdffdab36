package unnamed;

/**
 * Hands the sync step the view model that shows the end of a confirmed StepProgressPresenter run.
 */
public class RemoteInitHolder implements StepProgressPresenter.ServiceProvider {
    public final SyncViewModel owner;

    public RemoteInitHolder(SyncViewModel owner) {
        this.owner = owner;
    }
}
