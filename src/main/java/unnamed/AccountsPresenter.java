/*
 * Presenter screen that, on start, runs an AccountLoader2 and reacts to its result through a
 * listener built once in the constructor and bound to the user id read from the launching intent.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.List;

public class AccountsPresenter extends BaseScreen {

    public final UserId userId;
    public final AccountLoader2.UpdateListener syncListener;

    public AccountsPresenter(ImportTask services) {
        super(services);
        // getParcelableExtra returns null when the intent has no "USER_ID" extra, and the listener
        // then queries accounts with that null id.
        userId = services.intent.getParcelableExtra("USER_ID");
        syncListener = new AccountLoader2.UpdateListener() {
            @Override
            public void apply(BaseImportController bic, StatusResponse statusResponse) {
                // After a successful load, the accounts for this user are re-read, imported and then
                // refreshed, in that order.
                List<Konto> accountList = contextService.getAccountsForRequest(userId);

                // The same list goes first to the delete task and then to the refresh. Both use
                // this presenter's services.
                contextService.startDeleteAccountsTask(AccountsPresenter.this.services, accountList);
                contextService.startRefreshAccounts(AccountsPresenter.this.services, accountList, true, null);
            }

            @Override
            public boolean process(BaseImportController bic, ErrorInfo errorInfo) {
                return false;
            }
        };
    }

    @Override
    public void start() {
        services.execute(new AccountLoader2(services, syncListener ,false));
    }
}
