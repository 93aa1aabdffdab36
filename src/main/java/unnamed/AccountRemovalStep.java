package unnamed;

import java.util.ArrayList;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Deletes the given accounts with the accounts below them (the repository announces each one).
 */
public class AccountRemovalStep extends BaseImportController {

    public final List<Konto> accounts;
    public final ImportTask.CompletionCallback callback;

    public AccountRemovalStep(ImportTask task, List<Konto> accounts, ImportTask.CompletionCallback callback) {
        super(task);
        this.accounts = new ArrayList<>(accounts);
        this.callback = callback;
    }

    @Override
    public void execute() {
        AccountRepository repository = App.get(AccountRepository.class);
        for (Konto konto : accounts) {
            if (konto.getId() == null) {
                continue;
            }
            repository.deleteAccountCascade(konto.getId(), false);
        }
        if (callback != null) {
            task.addCompletionCallback(callback);
        }
    }
}
