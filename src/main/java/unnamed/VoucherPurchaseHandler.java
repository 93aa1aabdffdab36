/*
 * Drives the order-creation step of a voucher purchase. apply keeps the CallWrapper and then
 * either reports that there is no network, or registers on the event bus and starts a
 * PurchaseCreateRequest. onOrderLoaded gets that request back through the bus, unregisters, and
 * sends one outcome event to the same CallWrapper. apply must therefore run before any result
 * arrives.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Order;

public class VoucherPurchaseHandler implements ItemHandler {
    public CallWrapper voucherRequest;

    @Override
    public void apply(AuthorizationSession session, NamedItem currentState, NamedItem previousState, StatusEvent event) {
        // The session must be a CallWrapper, or the cast throws ClassCastException.
        CallWrapper voucherPurchaseRequest = (CallWrapper) session;
        this.voucherRequest = voucherPurchaseRequest;

        //should not be null at this point
        PurchaseCall purchaseCall = voucherPurchaseRequest.purchaseRequest;
        if (purchaseCall == null) {
            throw new IllegalStateException("At this point VoucherPurchaseRequest have to be available!");
        }

        //when we have no connection, we can not create the order
        if (!App.get(ViewUtils.class).hasConnection()) {
            voucherPurchaseRequest.handleEvent(CallType.onVoucherPurchaseCallNoNetwork);
        } else {
            // Registered before the request starts, so onOrderLoaded is in place for its result.
            App.getEventBus().register(this);

            //create order for mBS
            LoginSessionManager2 accountService = App.get(LoginSessionManager2.class);
            accountService.new PurchaseCreateRequest(purchaseCall).execute();
        }
    }

    @Dispatch(thread = EventBus.ThreadModeAsRegistered.AS_REGISTERED)
    public void onOrderLoaded(LoginSessionManager2.PurchaseCreateRequest request) {
        // Unregistered first, so later posts are not received until apply registers again.
        App.getEventBus().unregister(this);

        // Three paths end in onAuthorizationOrderLoadingFailed: a request error, an unsuccessful
        // response (its message copied to errorMessage), or an order that the authorization has no
        // handle for. Only on success is the order set, and it is set before the succeeded event
        // so that handlers of that event see it.
        if (request.hasError()) {
            //in this case we have to abort
            this.voucherRequest.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
            return;
        }

        OrderContainer containerResponse = request.getResult();
        if (!containerResponse.isSuccess()) {
            //in this case we have to abort
            this.voucherRequest.errorMessage = containerResponse.getMessage();
            this.voucherRequest.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
            return;
        }

        CallWrapper currentRequest = this.voucherRequest;
        PurchaseCall purchaseCall = currentRequest.purchaseRequest;
        Order order = containerResponse.getOrder();
        if (purchaseCall.authorization.hasHandle(order)) {
            //in this case we can continue
            currentRequest.setOrder(order);

            currentRequest.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded);
            return;
        }
        currentRequest.errorMessage = "Created order resource from MBS is invalid.";
        currentRequest.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
    }
}
