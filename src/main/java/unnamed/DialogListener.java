/*
 * Listener for DialogFactory that holds the SyncViewModel it was given; it declares no methods of
 * its own.
 */
package unnamed;

public class DialogListener implements DialogFactory.Listener {
    public final SyncViewModel screen;

    public DialogListener(SyncViewModel screen) {
        this.screen = screen;
    }
}
