package unnamed;

/**
 * Hands the sync step the view model that shows the data import that PagerPresenter starts.
 */
public class PagerResultHolder implements PagerPresenter.NavigatorCallback {
    public final SyncViewModel owner;

    public PagerResultHolder(SyncViewModel owner) {
        this.owner = owner;
    }
}
