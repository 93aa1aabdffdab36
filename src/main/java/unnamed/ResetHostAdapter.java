package unnamed;

/**
 * Hands the sync step the view model that shows the overwrite with local data that SyncPresenter starts.
 */
public class ResetHostAdapter implements SyncPresenter.ResetHost {
    public final SyncViewModel owner;

    public ResetHostAdapter(SyncViewModel owner) {
        this.owner = owner;
    }
}
