package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * The transaction sync of one third-party account: a SaveStep that also keeps the id of the
 * account's third-party login (accountId, 0 when it has none) and the account's own id (key),
 * which the FinTS request names the account by.
 */
public class AccountSaveStep extends SaveStep {
    public final long accountId;
    public final String key;

    public AccountSaveStep(ImportTask task, Konto account, SaveCallback callback) {
        super(task, account, callback);
        Long thirdPartyAccountId = account.getThirdPartyAccountId();
        this.accountId = thirdPartyAccountId != null ? thirdPartyAccountId : 0;
        this.key = account.getAccountId();
    }

    /** Loads the bookings through the bank server's FinTS proxy with the login and the PIN in the TokenHolder. */
    @Override
    public void execute() {
        ThirdPartyAccount login = App.get(AccountRepository.class).findThirdPartyAccount(accountId);
        if (login == null) {
            super.execute();
            return;
        }
        status = account.getStatus();
        TransactionsResponse response = task.execute(App.get(LoginSessionManager2.class).new FintsTransactionsRequest(userId,
                login.getBlzNumber(), login.getUserId(), App.get(TokenHolder.class).getToken().decrypt(), key, login.getCustomerId(), null));
        if (!task.cancelled) {
            performImport(response);
        }
    }
}
