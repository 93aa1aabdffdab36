/*
 * Result router that only keeps the SyncViewModel passed to its constructor.
 */
package unnamed;

public class DependencyHolder implements PageStateController.ResultRouter {
    public final SyncViewModel repository;

    public DependencyHolder(SyncViewModel repository) {
        this.repository = repository;
    }

}
