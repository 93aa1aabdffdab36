/*
 * Drives an account import step for one user: the constructor reads the user id from the import
 * task's intent and builds the listener, setup queues an account-list sync and runs an
 * AccountLoader2 with that listener, and when the loader reports a status the listener queues a
 * fixed series of follow-up tasks on the shared container. setup relies on both fields, so it must
 * run after construction.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.List;

public class AccountsScreen extends BaseAccountFlow {
    public final AccountLoader2.UpdateListener listener;
    public final UserId userId;

    public AccountsScreen(ImportTask importTask) {
        super(importTask);
        // Taken from the USER_ID extra; if the intent lacks it the field is null and setup fails
        // when it reads userId.type.
        this.userId = (UserId) importTask.intent.getParcelableExtra("USER_ID");
        this.listener = new AccountLoader2.UpdateListener() {
            @Override
            public boolean process(BaseImportController baseImportController, ErrorInfo errorInfo) {
                return false;
            }

            @Override
            public void apply(BaseImportController baseImportController, StatusResponse statusResponse) {
                // All three lists are read before any step is queued.
                List<Konto> accountsForRequest = AccountsScreen.this.contextService.getAccountsForRequest(AccountsScreen.this.userId);
                List<Konto> creditCardAccounts = AccountsScreen.this.contextService.getCreditCardAccounts(AccountsScreen.this.userId);
                List<Konto> allAccounts = App.get(AccountRepository.class).findAllAccounts();
                // Queue order: PIN dialog, account task for the request accounts, credit-card
                // refresh, delete task for the same request accounts, background task, then an
                // account task over every stored account.
                AccountsScreen.this.contextService.startThirdPartyPinDialog(AccountsScreen.this.container, false);
                AccountsScreen.this.contextService.startAccountTask(AccountsScreen.this.container, accountsForRequest);
                AccountsScreen.this.contextService.startRefreshAccounts(AccountsScreen.this.container, creditCardAccounts, true, null);
                AccountsScreen.this.contextService.startDeleteAccountsTask(AccountsScreen.this.container, accountsForRequest);
                AccountsScreen.this.contextService.startBackgroundTask(AccountsScreen.this.container);
                AccountsScreen.this.contextService.startAccountTask(AccountsScreen.this.container, allAccounts);
            }
        };
    }

    @Override
    public void setup() {
        UserId userId = this.userId;
        // Third-party user types sync all accounts. Any other type passes its own userId.
        if (userId.type.isThirdParty) {
            this.container.addTask(new AccountListSync());
        } else {
            this.container.addTask(new AccountListSync(userId.userId));
        }
        this.container.runTask(new AccountLoader2(this.container, this.listener, false));
    }
}
