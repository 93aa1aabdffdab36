/*
 * Fills StepProgressPresenter's detail provider role and holds one SyncViewModel set at
 * construction.
 */
package unnamed;

public class RepositoryHolder implements StepProgressPresenter.DetailProvider {
    public final SyncViewModel repository;

    public RepositoryHolder(SyncViewModel syncViewModel) {
        this.repository = syncViewModel;
    }
}
