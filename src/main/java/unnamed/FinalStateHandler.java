package unnamed;

/**
 * Runs when the BestSign state machine of a controller ends: tells the controller how it ended.
 */
public class FinalStateHandler implements ItemHandler<AuthorizationSession> {
    public final AuthorizationController owner;

    public FinalStateHandler(AuthorizationController owner) {
        this.owner = owner;
    }

    @Override
    public void apply(AuthorizationSession session, NamedItem from, NamedItem to, StatusEvent event) {
        AuthorizationEvent result;
        if (to == BankSessionState.BS_END_SUCCEEDED)
            result = AuthorizationEvent.onAuthorizationSucceeded;
        else if (to == BankSessionState.BS_END_CANCELLED || to == BankSessionState.BS_END_BSS_CANCELLED)
            result = AuthorizationEvent.onAuthorizationCancelled;
        else if (to == BankSessionState.BS_END_CANCELLED_TOO_LATE)
            result = AuthorizationEvent.onAuthorizationCancelledTooLate;
        else
            result = AuthorizationEvent.onAuthorizationUnknown;
        owner.handleEvent(result);
    }
}
