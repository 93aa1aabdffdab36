package unnamed;

/**
 * Passes a {@code null} result to the callback reached through the owning task state.
 */
public final class ShutdownTask extends StateCallback {

    /**
     * The task state whose callback is notified.
     */
    public final TaskState owner;

    /**
     * @param owner  The task state whose callback is notified.
     * @param server Passed to the superclass.
     */
    public ShutdownTask(TaskState owner, ClientConnection server) {
        super(server);
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Delivers a null result. owner, its parent and that callback must be non-null when run.
        this.owner.parent.callback.onResult(null);
    }
}
