package unnamed;

/**
 * Hands the sync step the view model that shows the stop at step 3 after a failed SyncPresenter step.
 */
public class MessageHostAdapter implements SyncPresenter.MessageHost {
    public final SyncViewModel owner;

    public MessageHostAdapter(SyncViewModel owner) {
        this.owner = owner;
    }
}
