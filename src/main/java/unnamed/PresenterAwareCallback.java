/*
 * Navigator callback that holds the SyncViewModel passed to it and adds no behaviour.
 */
package unnamed;

public class PresenterAwareCallback implements Navigator.Callback {
    public final SyncViewModel presenter;

    public PresenterAwareCallback(SyncViewModel presenter) {
        this.presenter = presenter;
    }

}
