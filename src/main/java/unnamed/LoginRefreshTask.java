package unnamed;

import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Refresh during a login: the transactions of the user's stored accounts, without reloading the
 * account list.
 */
public class LoginRefreshTask extends BaseImportController {
    public final UserId userId;

    public LoginRefreshTask(ImportTask task) {
        super(task);
        userId = task.intent.getParcelableExtra(DataImportService.USER_ID_KEY);
    }

    @Override
    public void execute() {
        contextService.startRefreshAccounts(task, contextService.getAccountsForRequest(userId), false, null);
    }
}
