/*
 * Stores a SyncViewModel so it can serve as a StepProgressPresenter scope provider; it adds no
 * behavior.
 */
package unnamed;

public class ScopeHolder implements StepProgressPresenter.ScopeProvider {

    public final SyncViewModel scope;

    public ScopeHolder(SyncViewModel scope) {
        this.scope = scope;
    }
}
