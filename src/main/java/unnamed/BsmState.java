package unnamed;

/**
 * Whether the BestSign dialog of this device has reported an action (set by BsmCallbackHandler,
 * read by WaitBsCloseHandler). One instance, registered in App.
 */
public class BsmState {
    public boolean handled;
}
