/*
 * Forwards dialog callbacks to the AuthorizationSession as ProcessStatusEvents: a title action
 * sends onBsmCancelReq, a start-dialog action onBsmStart, and a state action onBsmOk.
 */
package unnamed;

import android.content.Intent;

import de.welnezo.finanzassistent.core.App;

/**
 * Wird verwendet (gemeinsam mit {@link BestSignBroadcastUtil}),
 * um Dialog-Interaktionen zu empfangen und entsprechende Events an den Flow senden
 */
public class BsmCallbackHandler implements BestSignBroadcastUtil.BestSignCallback
{
	public final AuthorizationSession presenter;

    public BsmCallbackHandler(AuthorizationSession presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTitleAction(Intent data) {
        presenter.handleEvent(ProcessStatusEvent.onBsmCancelReq);
    }

    @Override
    public void onStartDialogAction(Intent data)
	{
		BsmState state = App.getComponent(BsmState.class);
		// handled is set while holding the shared BsmState's monitor, before the event is sent, so
		// code locking the same instance sees the flag.
		synchronized (state) {
			state.handled = true;
		}
        presenter.handleEvent(ProcessStatusEvent.onBsmStart);
    }

	@Override
	public void onStateAction(Intent data)
	{
		BsmState state = App.getComponent(BsmState.class);
		synchronized (state) {
			state.handled = true;
		}
		presenter.handleEvent(ProcessStatusEvent.onBsmOk);
	}

}
