package unnamed;

import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * The refreshes an active account needs besides its transactions: the card account of a credit
 * card and the positions of a depot. The callback, if any, is added to the task.
 */
public class AccountTask extends BaseImportController {

    public final Konto account;
    public final ImportTask.CompletionCallback callback;

    public AccountTask(ImportTask task, Konto account, ImportTask.CompletionCallback callback) {
        super(task);
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void execute() {
        if (ObjectUtils2.isEqual(account.getIsAktiv(), true)) {
            if (account.isRegularCreditCardAccountType()) {
                task.submitTask(new CreditCardRefreshTask(task, account, true));
            }
            if (account.isDepotkonto()) {
                task.submitTask(new SecuritiesImportTask(task, account, null));
            }
        }
        if (callback != null) {
            task.addCompletionCallback(callback);
        }
    }
}
