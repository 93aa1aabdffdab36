/*
 * Wraps a SyncViewModel so it can act as a SyncPresenter.OverlayHost.
 */
package unnamed;

public class ViewModelHolder implements SyncPresenter.OverlayHost {

    public final SyncViewModel presenter;

    public ViewModelHolder(SyncViewModel presenter) {
        this.presenter = presenter;
    }
}
