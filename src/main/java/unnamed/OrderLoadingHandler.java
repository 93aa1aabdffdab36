/*
 * Starts an order-creation request for the pending transfer. It turns the request's result into
 * authorization events on the shared TransferContext.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Order;

/**
 * {@link ItemHandler} implementation to load and verify a created order.
 *
 * @see TransferContext
 * @see LoginSessionManager2.OrderCreateRequest
 */
public class OrderLoadingHandler implements ItemHandler {

    public  TransferContext transferState;

    public LoginSessionManager2.OrderCreateRequest pendingRequest;

    @Override
    public void apply(
             AuthorizationSession authState,
             NamedItem fromState,
             NamedItem toState,
             StatusEvent event) {
        // The session must be a TransferContext; it is kept because the result arrives later,
        // through the event bus.
        transferState = (TransferContext) authState;
        final TransferRequest transferRequest = transferState.transferRequest;

        if(transferRequest == null){
            throw new IllegalStateException("At this point TransferRequest should be available!");
        }

        // Without a connection, no request starts and the handler does not register, so only the
        // no-network event is raised.
        if(!App.get(ViewUtils.class).hasConnection()){
            transferState.handleEvent(TransferEvent.onUebStartNoNetwork);
            return;
        }

        // Registration comes before start, so the completion event cannot be delivered before this
        // handler is listening.
        App.getEventBus().register(this);
        pendingRequest = App.get(LoginSessionManager2.class).new OrderCreateRequest(transferRequest);
        pendingRequest.start();
    }

    @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.AS_REGISTERED)
    public void onOrderLoaded(LoginSessionManager2.OrderCreateRequest request) {
        // Events for any other request, such as one started by an earlier apply, are ignored.
        if (pendingRequest != request) {
            return;
        }
        // Unregistering and clearing pendingRequest make any later delivery of the same request do
        // nothing.
        App.getEventBus().unregister(this);
        pendingRequest = null;
        // A cancelled request raises the failure event without setting errorMessage.
        if (!request.isCancelled()) {
             OrderAuthStep authStep = request.getUnchecked();
             final TransferRequest transferRequest = transferState.transferRequest;
            if (authStep.isSuccess()) {
                 Order order = authStep.getOrder();
                 OrderItem target = transferRequest.category;
                // Reject a created order that does not match the request
                if (target.hasHandle(order)) {
                    transferState.setOrder(order);
                    transferState.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded);
                } else {
                    transferState.errorMessage = "Created order resource from MBS is invalid.";
                    transferState.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
                }
            } else {
                // The step's message becomes errorMessage before the failure event is raised.
                transferState.errorMessage = authStep.getMessage();
                transferState.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
            }
        } else {
            transferState.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
        }
    }


}
