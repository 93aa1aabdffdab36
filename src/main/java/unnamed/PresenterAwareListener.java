/*
 * PageStateController item source that only stores the SyncViewModel it is given.
 */
package unnamed;

public class PresenterAwareListener implements PageStateController.ItemSource {
    public final SyncViewModel presenter;

    public PresenterAwareListener(SyncViewModel presenter) {
        this.presenter = presenter;
    }
}
