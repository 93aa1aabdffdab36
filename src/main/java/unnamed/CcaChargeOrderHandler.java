package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Order;

/**
 * Loads the order for a credit card charge request.
 */
public class CcaChargeOrderHandler implements ItemHandler {

    /**
     * The session this handler is run for.
     */
    public CreditCardChargeFlow request;

    public LoginSessionManager2.CreditCardTopUpRequest loadRequest;

    /**
     * @param session the current auth session this handler is run for; it is updated in place.
     * @param itemToBeProcessed the item that should be handled
     * @param itemToShow the item expected to be shown, or null
     * @param errorItem the error event for the current auth session
     */
    @Override
    public void apply(final AuthorizationSession session, final NamedItem itemToBeProcessed, final NamedItem itemToShow, final StatusEvent errorItem) {
        // session must be a CreditCardChargeFlow, or the cast throws. The flow is kept for the
        // callback.
        this.request = (CreditCardChargeFlow) session;

        MapMarkerInfo params = this.request.params;

        if (null == params) {
            throw new IllegalStateException("At this point CcaChargeRequest should be available!");
        }

        // With no connection, the no-network event fires and nothing is registered or started.
        if (!App.get(ViewUtils.class).hasConnection()) {
            this.request.handleEvent(CcaChargeEvent.onCcaChargeTriggerCallNoNetwork);
        } else {
            // Registration happens before the request starts, so a fast completion event is not
            // missed.
            App.getEventBus().register(this);

            LoginSessionManager2 loginSessionManager = App.get( LoginSessionManager2.class );
            this.loadRequest = loginSessionManager.new CreditCardTopUpRequest(params);
            this.loadRequest.start();
        }
    }

    @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.AS_REGISTERED)
    public void onOrderLoaded(LoginSessionManager2.CreditCardTopUpRequest request) {
        // Events for any other request, or arriving after loadRequest was cleared, are ignored.
        if(this.loadRequest != request) {
            return;
        }

        // Unregistering and clearing loadRequest before handling the result means each request is
        // handled at most once.
        App.getEventBus().unregister(this);
        this.loadRequest = null;

        if(request.hasError()) {
            this.request.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
        } else {
            OrderHolder orderHolder = request.getResult();

            MapMarkerInfo params = this.request.params;

            if (orderHolder.isSuccess()) {
                Order order = orderHolder.getOrder();
                // An order that loads but fails validation is still reported as a loading failure,
                // with its own message.
                if( params.icon.hasHandle(order) ) {
                    this.request.setOrder(order);
                    this.request.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded);
                } else {
                    this.request.errorMessage = "Created order resource from MBS is invalid.";
                    this.request.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
                }
            } else {
                this.request.errorMessage = orderHolder.getMessage();
                this.request.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
            }
        }
    }
}
