/*
 * SyncEvents listener that holds a reference to its owning SyncViewModel.
 */
package unnamed;

public class SyncOwnerListener implements SyncEvents.Listener {
    public final SyncViewModel owner;

    public SyncOwnerListener(SyncViewModel owner) {
        this.owner = owner;
    }
}
