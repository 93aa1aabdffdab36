package unnamed;

import java.util.ArrayList;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Loads the account list of the task's user (accounts) on an ImportTaskRunner, stores it with
 * AccountSyncService.syncAccounts and tells the listener how it ended.
 */
public class AccountLoader2 extends BaseImportController {

    public interface UpdateListener extends ItemProcessor<BaseImportController, StatusResponse> {
    }

    public final UpdateListener listener;
    /** True for a login that is added here (ImportAccountFlow), false for a refresh of known logins. */
    public final boolean newLogin;
    public final UserId userId;
    public final FailureReporter reporter;
    public volatile LoginSessionManager2.AccountsRequest pendingImport;
    public LoginSessionManager2.AccountsRequest request;
    public List<Konto> loadedAccounts = new ArrayList<>();

    public AccountLoader2(ImportTask task, UpdateListener listener, boolean newLogin) {
        super(task);
        this.listener = listener;
        this.newLogin = newLogin;
        this.reporter = storage;
        this.userId = requestedUser();
    }

    @Override
    public void execute() {
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        request = task.registerListener(sessionManager.new AccountsRequest(userId));
        pendingImport = request;
        task.enqueueJob(new ImportTaskRunner(this, task));
    }

    public void process(AccountsResponse response) {
        if (!response.isSuccess()) {
            if (listener == null || !listener.process(this, response.status)) {
                onError(response.status);
            }
            return;
        }
        List<Konto> accounts = AccountSyncService.createKontoList(response.getAccounts(), userId.userId, null);
        // Synced under this login only: a main-account sync would remove every other login's accounts.
        contextService.syncAccounts(accounts, userId.userId, false, null);
        loadedAccounts = accounts;
        if (listener != null) {
            listener.apply(this, response);
        }
    }

    /** The loaded accounts as stored, so that each has its local id. */
    public List<Konto> getLoadedAccounts() {
        AccountRepository repository = App.get(AccountRepository.class);
        List<Konto> stored = new ArrayList<>(loadedAccounts.size());
        for (Konto konto : loadedAccounts) {
            Konto match = repository.findByKontoNr(konto.getKontoNr());
            stored.add(match != null ? match : konto);
        }
        return stored;
    }

    public void onError(ErrorInfo error) {
        reporter.setError(error.getMessage(), error.getCode(), null);
        reporter.send();
    }
}
