package unnamed;

/**
 * Records in a BestSignStateMachine the request that ends its process (a cancel or an abort), so
 * that OrderPollTask polls no more once one came.
 */
public class DefaultProcessHandler implements ValueDeliverer<AuthorizationSession> {
    public static final ProcessStatusEvent[] events = {
            ProcessStatusEvent.onBsmCancelReq,
            ProcessStatusEvent.onUserCancelReq,
            ProcessStatusEvent.onBsmCancelServer,
            ProcessStatusEvent.onBsmConnAbort
    };

    @Override
    public void deliver(AuthorizationSession client, StatusEvent event) {
        ((BestSignStateMachine) client).state = (ProcessStatusEvent) event;
    }
}
