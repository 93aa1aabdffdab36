package unnamed;

import java.util.Collections;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Loads the credit card account (accounts/cca) of one account on a DataImportJob: the account's own
 * answer updates it, another one is stored under it; optionally refreshes the card transactions afterwards.
 */
public class CreditCardRefreshTask extends BaseImportController {
    public final Konto account;
    public final boolean refreshTransactions;
    public final UserId userId;
    public volatile DataImportJob currentJob;

    public CreditCardRefreshTask(ImportTask task, Konto konto, boolean refreshTransactions) {
        super(task);
        this.account = konto;
        this.refreshTransactions = refreshTransactions;
        userId = task.intent.getParcelableExtra(DataImportService.USER_ID_KEY);
    }

    @Override
    public void execute() {
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        LoginSessionManager2.CcaAccountRequest request =
                task.registerListener(sessionManager.new CcaAccountRequest(userId, account));
        currentJob = new DataImportJob(this, task, request);
        task.enqueueJob(currentJob);
    }

    public void handleResponse(CreditCardsResponse response) {
        if (!response.isSuccess()) {
            storage.setError(response.getMessage(), response.status.getCode(), null);
            storage.send();
            return;
        }
        if (response.getCreditCardAccount() == null) {
            return;
        }
        Konto obtained = AccountSyncService.createKonto(response.getCreditCardAccount(), userId.userId, null);
        if (obtained.getKontoNr().equals(account.getKontoNr())) {
            // The account's own answer updates it: synced under itself it would be stored a second time.
            AccountSyncService.copyAccountFields(account, obtained);
            App.get(KontoDao.class).update(account);
        } else {
            contextService.syncAccounts(Collections.singletonList(obtained), userId.userId, false, account);
        }
        if (refreshTransactions) {
            contextService.startRefreshAccounts(task, contextService.getCreditCardAccounts(userId), true, null);
        }
    }
}
