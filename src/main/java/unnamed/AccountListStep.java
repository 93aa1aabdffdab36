package unnamed;

import java.util.ArrayList;
import java.util.List;

import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Refreshes the transactions of every account in the list, one refresh step each.
 */
public class AccountListStep extends BaseImportController {

    public final List<Konto> accounts;

    public AccountListStep(ImportTask task, List<Konto> accounts) {
        super(task);
        this.accounts = new ArrayList<>(accounts);
    }

    @Override
    public void execute() {
        contextService.startRefreshAccounts(task, accounts, false, null);
    }
}
