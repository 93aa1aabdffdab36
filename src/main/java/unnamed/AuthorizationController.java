package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Order;

/**
 * An order that is authorized with BestSign: its own flow leads to AuthorizationStatus.AUTHORIZATION,
 * where TransactionStateAction runs a BestSignStateMachine for the order; how that one ends moves
 * this one to its end state (AuthorizationStatus.END_STATES).
 */
public class AuthorizationController extends AuthorizationSession {
    public final AuthType authMethod;
    public final UserId settings;
    /** The BestSign state machine of the authorization phase. */
    public OrderTask session;
    public Order order;
    public String errorMessage;
    /** The text that the result screen shows when the authorization ended well. */
    public String description = App.context.getString(R.string.authorization_success_desc);
    public BestSignBroadcastUtil.BestSignCallback broadcastCallback;

    public AuthorizationController(StateFlow flow, AuthType authMethod, UserId settings) {
        super(flow);
        this.authMethod = authMethod;
        this.settings = settings;
        addHandler(StateTransitionKey.TransitionType.STATE_ENTER, this, AuthorizationStatus.AUTHORIZATION, new TransactionStateAction(this));
        AuthorizationStatusListener statusListener = new AuthorizationStatusListener(this);
        addHandler(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded, statusListener);
        addHandler(AuthorizationEvent.onAuthorizationOrderLoadingFailed, statusListener);
        addHandler(StateTransitionKey.TransitionType.FINAL_STATE_ENTER, this, null, new CallbackDetacher(this));
    }

    /**
     * Adds the authorization phase to a controller's flow: from AUTHORIZATION to the end state that
     * the BestSign process ended in, and every end state as a final state.
     */
    public static StateFlow.FlowBuilder withAuthorization(StateFlow.FlowBuilder builder) {
        builder.from(AuthorizationStatus.AUTHORIZATION).onEvent(AuthorizationEvent.onAuthorizationSucceeded).to(AuthorizationStatus.END_OK);
        builder.from(AuthorizationStatus.AUTHORIZATION).onEvent(AuthorizationEvent.onAuthorizationCancelled).to(AuthorizationStatus.END_CANCELLED);
        builder.from(AuthorizationStatus.AUTHORIZATION).onEvent(AuthorizationEvent.onAuthorizationCancelledTooLate).to(AuthorizationStatus.END_CANCELLED_TOO_LATE);
        builder.from(AuthorizationStatus.AUTHORIZATION).onEvent(AuthorizationEvent.onAuthorizationUnknown).to(AuthorizationStatus.END_UNKNOWN);
        builder.finalStates.addAll(AuthorizationStatus.END_STATES);
        return builder;
    }

    public synchronized void setOrder(Order order) {
        this.order = order;
    }

    /** The authorization status this controller is in, or null before the authorization phase. */
    public AuthorizationStatus getStatus() {
        NamedItem state = currentState;
        return state instanceof AuthorizationStatus ? (AuthorizationStatus) state : null;
    }
}
