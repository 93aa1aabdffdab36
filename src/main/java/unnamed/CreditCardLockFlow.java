/*
 * Drives a permanent credit card lock through a state machine. Entering the trigger state sends
 * the lock order. A loaded order moves the flow into authorization, and a refused order leads to a
 * status check that ends the flow with one of two lock-status outcomes. Each handler registers on
 * the app event bus, starts a request and ignores results that belong to other requests. Reaching
 * END_OK or END_CANCELLED_TOO_LATE sends an analytics event that records whether a new card was
 * selected.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardLockFlow
    extends AuthorizationController
{
    /**
     * One flow definition built once and shared by every instance; per-lock data lives in
     * lockParams.
     */
    public static final StateFlow FLOW = createFlow();

    public final ParcelableItem lockParams;

    public CreditCardLockFlow(ParcelableItem model)
    {
        // Each instance creates its own handler objects, so the flow and pending request they
        // store belong to this flow only.
        super(FLOW, AuthType.BEST_SIGN, model.header);
        this.lockParams = model;

        StateTransitionKey.TransitionType phase = StateTransitionKey.TransitionType.STATE_ENTER;
        addHandler(phase, this, CcaPermanentLockState.CCA_PERMANENT_LOCK_TRIGGER_CALL, new TriggerLockCallHandler());
        addHandler(phase, this, CcaPermanentLockState.CCA_PERMANENT_LOCK_CHECK_STATUS, new CheckLockStatusHandler());
        // The selected flag of the model becomes the new-card value that both end listeners
        // report.
        boolean newCard = model.selected;
        addHandler(phase, this, AuthorizationStatus.END_OK, new LockEndListener(newCard));
        addHandler(phase, this, AuthorizationStatus.END_CANCELLED_TOO_LATE, new LockEndListener(newCard));
    }

    /**
     * The trigger call creates the lock order, which is then authorized with BestSign. When the
     * order is refused, the card's lock status is asked for: an answer means that a permanent
     * lock is active already, no answer leaves the status unknown.
     */
    public static StateFlow createFlow() {
        StateFlow.FlowBuilder builder = new StateFlow.FlowBuilder();
        builder.startState = CcaPermanentLockState.CCA_PERMANENT_LOCK_INIT;
        builder.from(CcaPermanentLockState.CCA_PERMANENT_LOCK_INIT).onEvent(PermanentLockEvent.onCcaPermanentLockTriggerCall).to(CcaPermanentLockState.CCA_PERMANENT_LOCK_TRIGGER_CALL);
        builder.from(CcaPermanentLockState.CCA_PERMANENT_LOCK_TRIGGER_CALL).onEvent(PermanentLockEvent.onCcaPermanentLockTriggerCallNoNetwork).to(AuthorizationStatus.END_NO_NETWORK);
        builder.from(CcaPermanentLockState.CCA_PERMANENT_LOCK_TRIGGER_CALL).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded).to(AuthorizationStatus.AUTHORIZATION);
        builder.from(CcaPermanentLockState.CCA_PERMANENT_LOCK_TRIGGER_CALL).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed).to(CcaPermanentLockState.CCA_PERMANENT_LOCK_CHECK_STATUS);
        builder.from(CcaPermanentLockState.CCA_PERMANENT_LOCK_CHECK_STATUS).onEvent(PermanentLockEvent.onCcaPermanentLockStatusActive).to(CcaPermanentLockState.END_NOK_CCA_PERMANENT_LOCK_STATUS_ACTIVE);
        builder.from(CcaPermanentLockState.CCA_PERMANENT_LOCK_CHECK_STATUS).onEvent(PermanentLockEvent.onCcPermanentLockStatusUnknown).to(CcaPermanentLockState.END_NOK_CC_LOCK_STATUS_UNKNOWN);
        builder.finalStates.add(CcaPermanentLockState.END_NOK_CCA_PERMANENT_LOCK_STATUS_ACTIVE);
        builder.finalStates.add(CcaPermanentLockState.END_NOK_CC_LOCK_STATUS_UNKNOWN);
        // withAuthorization receives the builder with the lock states and transitions before build
        // is called.
        return withAuthorization(builder).build();
    }

    /** Sends the lock order (creditcard/createlockfinalorder) and moves the flow on by its answer. */
    public static class TriggerLockCallHandler implements ItemHandler {
        public CreditCardLockFlow flow;
        public LoginSessionManager2.CreditCardLockOrderRequest pendingRequest;

        @Override
        public void apply(AuthorizationSession session, NamedItem fromState, NamedItem toState, StatusEvent event) {
            flow = (CreditCardLockFlow) session;
            // With no connection no request is made and the flow goes straight to END_NO_NETWORK.
            if (!App.get(ViewUtils.class).hasConnection()) {
                flow.handleEvent(PermanentLockEvent.onCcaPermanentLockTriggerCallNoNetwork);
                return;
            }
            // Registering before start means the completion event cannot arrive while the handler
            // is not yet subscribed.
            App.getEventBus().register(this);
            pendingRequest = App.get(LoginSessionManager2.class).new CreditCardLockOrderRequest(flow.lockParams);
            pendingRequest.start();
        }

        @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.AS_REGISTERED)
        public void onOrderLoaded(LoginSessionManager2.CreditCardLockOrderRequest request) {
            // The bus delivers every lock order request; only the identical instance started here
            // is handled.
            if (pendingRequest != request) {
                return;
            }
            App.getEventBus().unregister(this);
            pendingRequest = null;
            OrderWrapper response = request.getResult();
            // An error, or an answer without an order, leads to the status check, keeping the
            // server message when a result exists.
            if (request.hasError() || response.getOrder() == null) {
                flow.errorMessage = response != null ? response.getMessage() : null;
                flow.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
            } else {
                // The order must be stored before the success event, because that event moves the
                // flow into authorization.
                flow.setOrder(response.getOrder());
                flow.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded);
            }
        }
    }

    /** Asks for the card's status (creditcard/status) after the lock order was refused. */
    public static class CheckLockStatusHandler implements ItemHandler {
        public CreditCardLockFlow flow;
        public LoginSessionManager2.CreditCardStatusRequest pendingRequest;

        @Override
        public void apply(AuthorizationSession session, NamedItem fromState, NamedItem toState, StatusEvent event) {
            flow = (CreditCardLockFlow) session;
            // Unlike the trigger handler there is no connectivity check, so a failed request is
            // reported as an unknown status.
            App.getEventBus().register(this);
            ParcelableItem params = flow.lockParams;
            pendingRequest = App.get(LoginSessionManager2.class).new CreditCardStatusRequest(params.header, params.title, params.subtitle);
            pendingRequest.start();
        }

        @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.AS_REGISTERED)
        public void onStatusLoaded(LoginSessionManager2.CreditCardStatusRequest request) {
            if (pendingRequest != request) {
                return;
            }
            App.getEventBus().unregister(this);
            pendingRequest = null;
            // Any answer without an error counts as an active lock, whatever the status says; only
            // an error means unknown.
            flow.handleEvent(request.hasError() ? PermanentLockEvent.onCcPermanentLockStatusUnknown : PermanentLockEvent.onCcaPermanentLockStatusActive);
        }
    }

    /**
     * Inner class, so each listener is tied to the flow instance that created it.
     */
    public class LockEndListener implements ItemHandler<AuthorizationSession>
    {

        public boolean newCard;

        public LockEndListener(boolean replace)
        {
            this.newCard = replace;
        }

        @Override
        public void apply(AuthorizationSession authModel, NamedItem from, NamedItem event, StatusEvent statusEvent)
        {
            // The payload has two string fields; a JSONException is swallowed and the event is
            // still sent with whatever was put.
            JSONObject payload = new JSONObject();

            try {
                payload.put("kind_of_lock", "endg\u00fcltig");
                payload.put("new_card", newCard ? "ja" : "nein");
            } catch (JSONException ignore) { }

            String analyticsValue = payload.toString();
            EventTracker.getInstance().trackEvent("BestSign Kreditkarte Sperren", analyticsValue);
        }
    }
}
