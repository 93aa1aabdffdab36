package unnamed;

/**
 * Status events as plain constants with no fields.
 */
public enum ProcessStatusEvent implements StatusEvent {
    onBsmOk,
    onBsmStart,
    onBsmCancelReq,
    onUserCancelReq,
    onBsAuthorizationCancellingFailed,
    onBsAuthorizationCancellingSucceeded,
    onBsmConnAbort,
    onBsmCancelServer,
    onPlOk,
    onPlRunning,
    onPlCancelled,
    onPlSessAbort,
    onPlConnAbort
}
