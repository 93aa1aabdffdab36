package unnamed;

/**
 * Hands the sync step the view model that shows the resync that follows a finished SyncPresenter upload.
 */
public class NavigationHostAdapter implements SyncPresenter.NavigationHost {
    public final SyncViewModel owner;

    public NavigationHostAdapter(SyncViewModel owner) {
        this.owner = owner;
    }
}
