package unnamed;

/**
 * Hands the sync step the view model that shows the overwrite with local data that ProgressPresenter starts.
 */
public class RefreshErrorHolder implements ProgressPresenter.ProgressListener {
    public final SyncViewModel owner;

    public RefreshErrorHolder(SyncViewModel owner) {
        this.owner = owner;
    }
}
