package unnamed;

import de.welnezo.finanzassistent.core.App;

/**
 * The order is done while the BestSign dialog of this device was open: ends the machine at once
 * when the dialog has already reported its action, else the dialog's next action ends it.
 */
public class WaitBsCloseHandler implements ItemHandler<AuthorizationSession> {
    @Override
    public void apply(AuthorizationSession session, NamedItem from, NamedItem to, StatusEvent event) {
        BsmState state = App.getComponent(BsmState.class);
        boolean handled;
        synchronized (state) {
            handled = state.handled;
            state.handled = false;
        }
        if (handled)
            session.handleEvent(ProcessStatusEvent.onPlOk);
    }
}
