package unnamed;

/**
 * Holds a PersistentState for the RequestResultCallback that writes the unlock request's outcome
 * into it.
 */
public class ConfirmResultListener implements HolderInterface {
    public final PersistentState state;

    public ConfirmResultListener(PersistentState state) {
        this.state = state;
    }
}
