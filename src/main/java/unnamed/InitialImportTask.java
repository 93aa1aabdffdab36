package unnamed;

import java.util.Collections;
import java.util.EnumSet;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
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
        // Synced under the user's login account, which links the accounts to it and leaves other logins' accounts alone;
        // saveAccounts then marks it as the login account (and the main one while there is none).
        contextService.syncAccounts(AccountSyncService.createKontoList(response.getAccounts(), userId.userId, null),
                userId.userId, false, null);
        Konto login = App.get(AccountRepository.class).findByKontoNr(userId.userId);
        if (login != null) {
            contextService.saveAccounts(Collections.singletonList(login), userId.userId, false);
            App.get(KontoDao.class).update(login);
        }
        // The login's authorization devices, which sign its orders.
        task.submitTask(new AuthorizationDevicesTask(task, null));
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
        // The home feed's start messages: the profile's welcome and the switch to BestSign.
        task.addCompletionCallback(new FilterApplyListener(EnumSet.of(NotificationType.FinanceMonth, NotificationType.SwitchToBestSign)));
    }
}
