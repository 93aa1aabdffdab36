package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Order;

/**
 * Asks the bank server to cancel the order of a BestSignStateMachine and reports the answer as
 * onBsAuthorizationCancellingSucceeded or onBsAuthorizationCancellingFailed.
 */
public class AuthorizationCancellingHandler implements ItemHandler<AuthorizationSession> {
    public BestSignStateMachine machine;
    public LoginSessionManager2.CancelOrderRequest pendingRequest;

    @Override
    public void apply(AuthorizationSession session, NamedItem from, NamedItem to, StatusEvent event) {
        machine = (BestSignStateMachine) session;
        Order order;
        synchronized (machine) {
            order = machine.order;
        }
        if (order == null || !App.isConnected()) {
            machine.handleEvent(ProcessStatusEvent.onBsAuthorizationCancellingFailed);
            return;
        }
        App.getEventBus().register(this);
        (pendingRequest = App.get(LoginSessionManager2.class).new CancelOrderRequest(
                machine.userId, order, AuthType.BEST_SIGN)).start();
    }

    @Dispatch(thread = EventBus.ThreadModeAsRegistered.AS_REGISTERED)
    public void onOrderCancelled(LoginSessionManager2.CancelOrderRequest request) {
        if (request != pendingRequest)
            return;
        App.getEventBus().unregister(this);
        pendingRequest = null;
        boolean cancelled = !request.hasError() && request.getResult().isSuccess();
        machine.handleEvent(cancelled ? ProcessStatusEvent.onBsAuthorizationCancellingSucceeded
                : ProcessStatusEvent.onBsAuthorizationCancellingFailed);
    }
}
