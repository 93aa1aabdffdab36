package unnamed;

import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * The transaction sync of one third-party account: a SaveStep that also keeps the id of the
 * account's third-party login (accountId, 0 when it has none) and the account's own id (key).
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
}
