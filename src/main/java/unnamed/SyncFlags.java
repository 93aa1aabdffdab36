package unnamed;

/**
 * Whether an upload of local changes to the SyncBox is still due. The full upload clears it while
 * it gives every stored row an object id, and puts it back afterwards when it was set.
 */
public class SyncFlags {
    public boolean pending;

    public void reset() {
        pending = false;
    }

    public void restorePending() {
        pending = true;
    }
}
