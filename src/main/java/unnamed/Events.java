package unnamed;

import de.welnezo.finanzassistent.model.Konto;

/**
 * Bus events of the account refresh that the transaction list follows.
 */
public final class Events {

    /** One account was refreshed; error is set when its refresh failed. */
    public static final class AccountUpdated {
        public final Konto account;
        public final Throwable error;

        public AccountUpdated(Konto account, Throwable error) {
            this.account = account;
            this.error = error;
        }
    }
}
