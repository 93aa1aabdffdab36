/*
 * Runs ReminderContext.handleAccount on every account in a list once an import task completes. The
 * list is fixed when the object is built: all accounts, the flattened child accounts for a user
 * id, or a list the caller passes in. The task passed to onComplete is not read.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.List;

public class AccountListSync implements ImportTask.CompletionCallback {
    public final List<Konto> accounts;

    public AccountListSync() {
        accounts = App.get(AccountRepository.class).findAllAccounts();
    }

    public AccountListSync(String userId) {
        accounts = App.get(AccountRepository.class).flattenChildAccountsByNr(userId, true);
    }

    public AccountListSync(List<Konto> accounts) {
        this.accounts = accounts;
    }

    @Override
    public void onComplete(ImportTask importTask) {
        ReminderContext reminderContext = App.get(ReminderContext.class);
        final ReminderContext context = reminderContext;
        for(Konto konto : this.accounts) {
            context.handleAccount(konto);
        }
    }
}
