/*
 * Runnable that sets isSyncing and isOffline of the given SyncBoxState to true.
 */
package unnamed;

public class FlagResetTask implements Runnable {
    public final SyncBoxState owner;

    public FlagResetTask(SyncBoxState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.isSyncing.setValue2(true);
        owner.isOffline.setValue2(true);
    }
}
