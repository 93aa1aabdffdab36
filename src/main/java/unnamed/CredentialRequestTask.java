package unnamed;

import java.util.concurrent.Callable;

/**
 * The four calls of LoginSessionManager2 whose server path the code does not name: the BestSign
 * registration (SecurityListRequest, mode 1), the push consent (SyncLoginRequest) and two login calls
 * (BankDetailsRequest, mode 0; AccountLookupRequest, mode 2). With no path to send them to, each fails
 * with the general network error.
 */
public final class CredentialRequestTask implements Callable {
    public final int mode;
    public final UserId userId;
    public final Object first;
    public final Object second;
    public final LoginSessionManager2 sessionManager;

    public CredentialRequestTask(UserId userId, Boolean consent, String secretKey, LoginSessionManager2 sessionManager) {
        this(userId, consent, secretKey, sessionManager, 3);
    }

    public CredentialRequestTask(UserId userId, Object first, Object second, LoginSessionManager2 sessionManager, int mode) {
        this.mode = mode;
        this.userId = userId;
        this.first = first;
        this.second = second;
        this.sessionManager = sessionManager;
    }

    @Override
    public Object call() throws AmountParseException {
        throw new AmountParseException("No server path for this request (mode " + mode + ")");
    }
}
