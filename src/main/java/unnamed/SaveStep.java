package unnamed;

import java.util.Date;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportError;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Loads the transactions of one account (transactions); an ImportTask job then stores them with
 * AccountSyncService.importUmsaetze, and the callback, if any, hears how it ended.
 */
public class SaveStep extends BaseImportController {

    /** process hears a failure (true: handled there), apply a success. */
    public interface SaveCallback extends ItemProcessor<BaseImportController, StatusResponse> {
    }

    public final Konto account;
    public final SaveCallback callback;
    public final FailureReporter reporter;
    public final UserId userId;
    public boolean fullCategorization;
    /** The load in progress, until its ImportTask job has run. */
    public volatile LoginSessionManager2.TransactionsRequest currentTask;
    /** The account's status when the load began; a cancelled import leaves it so. */
    public String status;

    public SaveStep(ImportTask task, Konto account, SaveCallback callback) {
        super(task);
        this.account = account;
        this.callback = callback;
        this.reporter = storage;
        this.userId = requestedUser();
    }

    @Override
    public void execute() {
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        status = account.getStatus();
        currentTask = task.registerListener(sessionManager.new TransactionsRequest(userId, account, null, true));
        try {
            currentTask.execute();
        } catch (AmountParseException e) {
            // Cancelled, interrupted or failed: nothing was loaded, and the request no longer holds
            // the task open.
            task.finishRequest(currentTask);
            currentTask = null;
            throw e;
        }
        task.enqueueJob(new unnamed.ImportTask(this, task));
    }

    /** Stores the loaded transactions, or reports the failed load. */
    public void performImport(ImportResult result) {
        TransactionsResponse response = (TransactionsResponse) result;
        if (!response.isSuccess()) {
            if (callback == null || !callback.process(this, response.status)) {
                onError(response.status);
            }
            return;
        }
        contextService.importUmsaetze(response, account, new Date(), fullCategorization,
                task.intent.getIntExtra("LOGIN_COUNT", AppHelper.getLoginCounter()));
        if (callback != null) {
            callback.apply(this, response);
        }
    }

    /** Records the failed load on the task and reports it. */
    public void onError(ErrorInfo error) {
        task.errors.add(new ImportError(error.getCode(), ImportError.LoadType.LOAD_TRANSACTIONS, error.getMessage()));
        reporter.setError(error.getMessage(), error.getCode(), null);
        reporter.send();
    }
}
