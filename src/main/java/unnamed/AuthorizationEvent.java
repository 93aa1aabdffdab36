package unnamed;

/**
 * Events of the authorization phase shared by every AuthorizationController: the order was (not)
 * created, and how the BestSign process ended (fired by FinalStateHandler).
 */
public enum AuthorizationEvent implements StatusEvent {
    onAuthorizationOrderLoadingSucceeded,
    onAuthorizationOrderLoadingFailed,
    onAuthorizationSucceeded,
    onAuthorizationCancelled,
    onAuthorizationCancelledTooLate,
    onAuthorizationUnknown
}
