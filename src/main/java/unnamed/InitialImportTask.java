package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Full import for the task's user: loads the account list from the server and stores it, then
 * queues the transaction, credit card and depot refreshes of those accounts.
 */
public class InitialImportTask extends BaseImportController {
    public final UserId userId;

    public InitialImportTask(ImportTask task) {
        super(task);
        userId = task.intent.getParcelableExtra(DataImportService.USER_ID_KEY);
    }

    @Override
    public void execute() {
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        AccountsResponse response = task.execute(sessionManager.new AccountsRequest(userId));
        if (task.cancelled) {
            return;
        }
        if (!response.isSuccess()) {
            storage.setError(response.getMessage(), response.status.getCode(), null);
            storage.send();
            return;
        }
        contextService.syncAccounts(AccountSyncService.createKontoList(response.getAccounts(), userId.userId, null),
                userId.userId, true, null);
        contextService.startRefreshAccounts(task, contextService.getAccountsForRequest(userId), true, null);
        for (Konto konto : contextService.getCreditCardAccounts(userId)) {
            if (konto.isRegularCreditCardAccountType() && ObjectUtils2.isEqual(konto.getIsAktiv(), true)) {
                task.submitTask(new CreditCardRefreshTask(task, konto, true));
            }
        }
        for (Konto konto : contextService.getAccountsForRequest(userId)) {
            if (konto.isDepotkonto() && ObjectUtils2.isEqual(konto.getIsAktiv(), true)) {
                task.submitTask(new SecuritiesImportTask(task, konto, null));
            }
        }
        contextService.startBackgroundTask(task);
        task.addCompletionCallback(new AccountListSync(userId.userId));
    }
}
