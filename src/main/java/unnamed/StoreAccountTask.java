package unnamed;

import java.util.Collections;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Stores the user's own account as its login account (AccountSyncService.saveAccounts).
 */
public class StoreAccountTask extends BaseImportController {

    public final Konto account;

    public StoreAccountTask(ImportTask task, Konto account) {
        super(task);
        this.account = account;
    }

    @Override
    public void execute() {
        contextService.saveAccounts(Collections.singletonList(account), account.getKontoNr(), false);
        // saveAccounts writes its login flags only for new rows; the loader has stored this one already.
        App.get(KontoDao.class).update(account);
    }
}
