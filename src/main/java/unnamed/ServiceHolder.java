/*
 * Implements ProgressPresenter.RefreshView by only holding the given SyncViewModel.
 */
package unnamed;

public class ServiceHolder implements ProgressPresenter.RefreshView {

    public final SyncViewModel service;

    public ServiceHolder(SyncViewModel service) {
        this.service = service;
    }

}
