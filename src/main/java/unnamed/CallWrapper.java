package unnamed;

/**
 * A voucher bought for oneself or as a gift: the order is created (VoucherPurchaseHandler) and then
 * authorized with BestSign; the voucher is recorded locally once it succeeded (VoucherPurchaseWriter).
 */
public class CallWrapper extends AuthorizationController {
    public static final StateFlow FLOW = createFlow();

    public final PurchaseCall purchaseRequest;
    public final GiftCallRequest giftRequest;

    public CallWrapper(PurchaseCall request) {
        super(FLOW, request.authorization != null ? request.authorization.status : AuthType.BEST_SIGN, request.user);
        this.purchaseRequest = request;
        this.giftRequest = request instanceof GiftCallRequest ? (GiftCallRequest) request : null;
        addHandler(StateTransitionKey.TransitionType.STATE_ENTER, this, VoucherStep.VOUCHER_ORDER_LOADING, new VoucherPurchaseHandler());
        addHandler(StateTransitionKey.TransitionType.STATE_ENTER, this, AuthorizationStatus.END_OK, new VoucherPurchaseWriter(this));
    }

    public void start(CallType callType) {
        start();
        handleEvent(callType);
    }

    public static StateFlow createFlow() {
        StateFlow.FlowBuilder builder = new StateFlow.FlowBuilder();
        builder.startState = VoucherStep.VOUCHER_INIT;
        builder.from(VoucherStep.VOUCHER_INIT).onEvent(CallType.onVoucherPurchaseCall).to(VoucherStep.VOUCHER_ORDER_LOADING);
        builder.from(VoucherStep.VOUCHER_INIT).onEvent(CallType.onVoucherGiftCall).to(VoucherStep.VOUCHER_ORDER_LOADING);
        builder.from(VoucherStep.VOUCHER_ORDER_LOADING).onEvent(CallType.onVoucherPurchaseCallNoNetwork).to(AuthorizationStatus.END_NO_NETWORK);
        builder.from(VoucherStep.VOUCHER_ORDER_LOADING).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded).to(AuthorizationStatus.AUTHORIZATION);
        builder.from(VoucherStep.VOUCHER_ORDER_LOADING).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingFailed).to(AuthorizationStatus.END_AUTHORIZATION_GENERIC_ERROR);
        return withAuthorization(builder).build();
    }
}
