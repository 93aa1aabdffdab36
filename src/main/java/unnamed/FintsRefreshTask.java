package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.List;

/**
 * Refreshes the accounts of one login at another bank through the bank server's FinTS proxy. The
 * login comes from the task's intent (FINTS_BANK_ITEM, FINTS_USER_ID_KEY, FINTS_CUSTOMER_ID_KEY,
 * THIRD_PARTY_ID_KEY), the PIN from the TokenHolder. The accounts are saved as third-party
 * accounts, then the listener is told how it ended.
 */
public class FintsRefreshTask extends BaseImportController {

    public interface Listener extends ItemProcessor<FintsRefreshTask, StatusResponse> {}

    public final Listener listener;
    public final long thirdPartyAccountId;

    public FintsRefreshTask(ImportTask task, Listener listener) {
        super(task);
        this.listener = listener;
        this.thirdPartyAccountId = task.intent.getLongExtra("THIRD_PARTY_ID_KEY", 0);
    }

    @Override
    public void execute() {
        BankDetails bank = (BankDetails) task.intent.getSerializableExtra("FINTS_BANK_ITEM");
        String fintsUserId = task.intent.getStringExtra("FINTS_USER_ID_KEY");
        String customerId = task.intent.getStringExtra("FINTS_CUSTOMER_ID_KEY");
        UserId user = task.intent.getParcelableExtra(DataImportService.USER_ID_KEY);
        UserId userId = user != null ? user : App.get(AccountImportState.class).getUserId();
        String pin = App.get(TokenHolder.class).getToken().decrypt();

        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        // The request's parameters are bank code, FinTS user id, PIN and customer id, in this order.
        AccountsResponse response = task.execute(
                sessionManager.new FintsAccountsRequest(userId, bank.bankCode, fintsUserId, pin, customerId));
        if (task.cancelled) {
            return;
        }
        if (!response.isSuccess()) {
            if (listener == null || !listener.process(this, response.status)) {
                storage.setError(response.getMessage(), response.status.getCode(), null);
                storage.send();
            }
            return;
        }
        List<Konto> accounts = AccountSyncService.createKontoList(response.getAccounts(), fintsUserId, thirdPartyAccountId);
        // saveAccounts keeps a stored account's balance: the stored accounts take the answered balance first
        List<Konto> stored = App.get(AccountRepository.class).findAccountsForThirdParty(thirdPartyAccountId);
        for (Konto account : accounts) {
            Konto dbKonto = contextService.findByAccountId(stored, account.getAccountId());
            if (dbKonto != null) {
                dbKonto.setSaldo(account.getSaldo());
                App.get(KontoDao.class).update(dbKonto);
            }
        }
        contextService.saveAccounts(accounts, fintsUserId, true);
        if (listener != null) {
            listener.apply(this, response);
        }
    }
}
