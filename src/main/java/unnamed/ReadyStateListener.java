package unnamed;

import de.welnezo.finanzassistent.core.App;

public class ReadyStateListener implements ItemHandler<AuthorizationSession> {

    public final AuthorizationController presenter;

    public ReadyStateListener(AuthorizationController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void apply(AuthorizationSession authorizationSession, NamedItem namedItem, NamedItem namedItem2, StatusEvent eventCode) {
        presenter.broadcastCallback = new BsmCallbackHandler(authorizationSession);
        App.get(BestSignBroadcastUtil.class).addCallback(presenter.broadcastCallback);
    }
}
