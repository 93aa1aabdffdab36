package unnamed;

import static unnamed.BankSessionState.*;
import static unnamed.ProcessStatusEvent.*;

/**
 * The flow of a BestSignStateMachine: from the started order, through waiting for the BestSign
 * confirmation while the order state is polled, to how it ended; a cancel request asks the server
 * to cancel the order first.
 */
public class MachineDefaults {
    public static final StateFlow DEFAULT = createDefault();

    public static StateFlow createDefault() {
        StateFlow.FlowBuilder builder = new StateFlow.FlowBuilder();
        builder.startState = BS_INITIAL;
        builder.from(BS_INITIAL).onEvent(AuthorizationEvent.onAuthorizationOrderLoadingSucceeded).to(WAIT_BS);
        builder.from(WAIT_BS).onEvent(onBsmStart).to(BSM_RUN);
        builder.fromAny(WAIT_BS, BSM_RUN, WAIT_POLL).onEvent(onPlRunning).to(WAIT_POLL);
        builder.fromAny(WAIT_BS, WAIT_POLL).onEvent(onBsmOk).to(WAIT_POLL);
        builder.from(BSM_RUN).onEvent(onBsmOk).to(WAIT_POLL);
        builder.fromAny(WAIT_BS, WAIT_POLL).onEvent(onPlOk).to(BS_END_SUCCEEDED);
        // the BestSign dialog of this device is still open: wait until it is done
        builder.from(BSM_RUN).onEvent(onPlOk).to(WAIT_BS_CLOSE);
        builder.fromAny(WAIT_BS_CLOSE).onEvent(onBsmOk).to(BS_END_SUCCEEDED);
        builder.fromAny(WAIT_BS_CLOSE).onEvent(onPlOk).to(BS_END_SUCCEEDED);
        builder.fromAny(WAIT_BS_CLOSE).onEvent(onBsmCancelReq).to(BS_END_SUCCEEDED);
        builder.fromAny(WAIT_BS, BSM_RUN, WAIT_POLL).onEvent(onPlCancelled).to(BS_END_CANCELLED);
        builder.fromAny(WAIT_BS, BSM_RUN, WAIT_POLL).onEvent(onPlSessAbort).to(BS_END_UNKNOWN);
        builder.fromAny(WAIT_BS, BSM_RUN, WAIT_POLL).onEvent(onPlConnAbort).to(BS_END_UNKNOWN);
        builder.fromAny(WAIT_BS, BSM_RUN, WAIT_POLL).onEvent(onBsmConnAbort).to(BS_END_UNKNOWN);
        builder.fromAny(WAIT_BS, BSM_RUN, WAIT_POLL).onEvent(onBsmCancelServer).to(BS_END_BSS_CANCELLED);
        builder.fromAny(BS_INITIAL, WAIT_BS, BSM_RUN, WAIT_POLL).onEvent(onBsmCancelReq).to(BS_AUTHORIZATION_CANCELLING);
        builder.fromAny(BS_INITIAL, WAIT_BS, BSM_RUN, WAIT_POLL).onEvent(onUserCancelReq).to(BS_AUTHORIZATION_CANCELLING);
        builder.from(BS_AUTHORIZATION_CANCELLING).onEvent(onBsAuthorizationCancellingSucceeded).to(BS_AUTHORIZATION_CANCELLING_SUCCEEDED);
        builder.from(BS_AUTHORIZATION_CANCELLING).onEvent(onBsAuthorizationCancellingFailed).to(BS_END_CANCELLED_TOO_LATE);
        builder.from(BS_AUTHORIZATION_CANCELLING_SUCCEEDED).onEvent(onPlCancelled).to(BS_END_CANCELLED);
        builder.finalStates.add(BS_END_BSS_CANCELLED);
        builder.finalStates.add(BS_END_CANCELLED);
        builder.finalStates.add(BS_END_CANCELLED_TOO_LATE);
        builder.finalStates.add(BS_END_SUCCEEDED);
        builder.finalStates.add(BS_END_UNKNOWN);
        return builder.build();
    }
}
