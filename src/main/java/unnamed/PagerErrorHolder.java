package unnamed;

/**
 * Hands the sync step the view model that shows the error message of a failed PagerPresenter import.
 */
public class PagerErrorHolder implements PagerPresenter.ViewCallback {
    public final SyncViewModel owner;

    public PagerErrorHolder(SyncViewModel owner) {
        this.owner = owner;
    }
}
