package unnamed;

/**
 * Hands the sync step the view model that shows the error dialog of a failed ProgressPresenter upload.
 */
public class RefreshHolder implements ProgressPresenter.PresenterCallback {
    public final SyncViewModel owner;

    public RefreshHolder(SyncViewModel owner) {
        this.owner = owner;
    }
}
