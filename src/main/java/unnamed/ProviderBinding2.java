/*
 * Implements SyncPresenter.StoreHost by holding the SyncViewModel given at construction.
 */
package unnamed;

public class ProviderBinding2 implements SyncPresenter.StoreHost {

    public final SyncViewModel source;

    public ProviderBinding2(SyncViewModel syncViewModel) {
        this.source = syncViewModel;
    }
}
