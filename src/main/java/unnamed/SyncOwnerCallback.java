/*
 * StepFlow callback that holds a reference to its owning SyncViewModel.
 */
package unnamed;

public class SyncOwnerCallback implements StepFlow.Callback {
    public final SyncViewModel owner;

    public SyncOwnerCallback(SyncViewModel owner) {
        this.owner = owner;
    }
}
