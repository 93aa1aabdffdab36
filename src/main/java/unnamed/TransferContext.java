package unnamed;

/**
 * A money transfer being ordered: the order is created from the TransferRequest (OrderLoadingHandler)
 * and then authorized with BestSign.
 */
public class TransferContext extends AuthorizationController {
    public static final StateFlow FLOW = createFlow();

    public final TransferRequest transferRequest;

    public TransferContext(TransferRequest request) {
        super(FLOW, request.category != null ? request.category.status : AuthType.BEST_SIGN, request.account);
        this.transferRequest = request;
        addHandler(StateTransitionKey.TransitionType.STATE_ENTER, this, TransferStep.UEB_ORDER_LOADING, new OrderLoadingHandler());
        addHandler(StateTransitionKey.TransitionType.STATE_ENTER, this, AuthorizationStatus.AUTHORIZATION, new BestSignSender(this));
    }

    public static StateFlow createFlow() {
        StateFlow.FlowBuilder builder = new StateFlow.FlowBuilder();
        builder.startState = TransferStep.UEB_INIT;
        builder.from(TransferStep.UEB_INIT).onEvent(TransferEvent.onStartUeb).to(TransferStep.UEB_ORDER_LOADING);
        builder.from(TransferStep.UEB_ORDER_LOADING).onEvent(TransferEvent.onUebStartNoNetwork).to(AuthorizationStatus.END_NO_NETWORK);
        builder.from(TransferStep.UEB_ORDER_LOADING).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded).to(AuthorizationStatus.AUTHORIZATION);
        builder.from(TransferStep.UEB_ORDER_LOADING).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed).to(AuthorizationStatus.END_AUTHORIZATION_GENERIC_ERROR);
        return withAuthorization(builder).build();
    }
}
