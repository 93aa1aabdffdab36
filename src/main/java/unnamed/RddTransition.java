package unnamed;

import de.welnezo.finanzassistent.core.App;

/**
 * A direct debit being returned (started from TransactionDetailFragment): the trigger call creates
 * the return order on the bank server (createdebitreturn), which is then authorized with BestSign.
 */
public class RddTransition extends AuthorizationController {
    public static final StateFlow FLOW = createFlow();

    public final TransactionData transactionData;

    public RddTransition(TransactionData transactionData) {
        super(FLOW, transactionData.authorization != null ? transactionData.authorization.status : AuthType.BEST_SIGN, transactionData.userId);
        this.transactionData = transactionData;
        addHandler(StateTransitionKey.TransitionType.STATE_ENTER, this, ThemeStyle.RDD_TRIGGER_CALL, new TriggerCallHandler());
    }

    public static StateFlow createFlow() {
        StateFlow.FlowBuilder builder = new StateFlow.FlowBuilder();
        builder.startState = ThemeStyle.RDD_INIT;
        builder.from(ThemeStyle.RDD_INIT).onEvent(RddTransitionEvent.onRddTriggerCall).to(ThemeStyle.RDD_TRIGGER_CALL);
        builder.from(ThemeStyle.RDD_TRIGGER_CALL).onEvent(RddTransitionEvent.onRddTriggerCallNoNetwork).to(AuthorizationStatus.END_NO_NETWORK);
        builder.from(ThemeStyle.RDD_TRIGGER_CALL).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded).to(AuthorizationStatus.AUTHORIZATION);
        builder.from(ThemeStyle.RDD_TRIGGER_CALL).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed).to(AuthorizationStatus.END_AUTHORIZATION_GENERIC_ERROR);
        return withAuthorization(builder).build();
    }

    /**
     * Sends the return order (LoginSessionManager2.DebitReturnRequest) and moves the transition on
     * by its answer.
     */
    public static class TriggerCallHandler implements ItemHandler {
        public RddTransition transition;
        public LoginSessionManager2.DebitReturnRequest pendingRequest;

        @Override
        public void apply(AuthorizationSession session, NamedItem fromState, NamedItem toState, StatusEvent event) {
            transition = (RddTransition) session;
            if (!App.get(ViewUtils.class).hasConnection()) {
                transition.handleEvent(RddTransitionEvent.onRddTriggerCallNoNetwork);
                return;
            }
            // Registered before start, so the completion event cannot arrive unseen.
            App.getEventBus().register(this);
            pendingRequest = App.get(LoginSessionManager2.class).new DebitReturnRequest(transition.transactionData);
            pendingRequest.start();
        }

        @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.AS_REGISTERED)
        public void onOrderLoaded(LoginSessionManager2.DebitReturnRequest request) {
            if (pendingRequest != request) {
                return;
            }
            App.getEventBus().unregister(this);
            pendingRequest = null;
            DebitReturnResponse response = request.getResult();
            if (request.hasError() || response.getOrder() == null) {
                transition.errorMessage = response != null ? response.getMessage() : null;
                transition.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed);
            } else {
                transition.setOrder(response.getOrder());
                transition.handleEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded);
            }
        }
    }
}
