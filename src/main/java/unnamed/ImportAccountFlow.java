/*
 * Imports one account for the user given in the launching intent. start runs an AccountLoader2
 * step whose callback finds that user's account among the loaded ones. It then starts a save step
 * for it and refresh, removal, store and background tasks. The save step reports back through
 * asbSaveCallback, which posts sync events on success. Both a missing account and a save error go
 * through handleFailure, which flags the request, deactivates the local account and finishes both
 * the reporter and the services.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.List;

public class ImportAccountFlow extends BaseScreen {

    public final UserId userId;
    public final AccountLoader2.UpdateListener loadCallback;
    public final SaveStep.SaveCallback asbSaveCallback;

    public ImportAccountFlow(ImportTask taskGroup) {
        super(taskGroup);

        // Read once at construction; both callbacks and handleFailure use userId.userId as the
        // account number.
        userId = taskGroup.intent.getParcelableExtra("USER_ID");

        loadCallback = new AccountLoader2.UpdateListener() {
            @Override
            public void apply(BaseImportController controller, StatusResponse info) {
                AccountLoader2 load = (AccountLoader2) controller;
                // Fetched before the loaded list is modified, so the refresh below still gets the
                // full set for this request.
                List<Konto> allAccounts = ImportAccountFlow.this.contextService.getAccountsForRequest(userId);
                List<Konto> alleRep = load.getLoadedAccounts();
                // The returned account is handled on its own, while what stays in alleRep is
                // passed to the removal task further down.
                Konto myAcc = ImportAccountFlow.this.contextService.removeAccountByNumber(alleRep, userId.userId);
                if (myAcc==null) {
                    ImportAccountFlow.this.handleFailure(load.reporter);
                } else {
                    // Only the save step reports back, through asbSaveCallback; the other tasks
                    // are started without a result callback here.
                    ImportAccountFlow.this.contextService.startKontoTask(services, myAcc, asbSaveCallback);
                    ImportAccountFlow.this.contextService.startRefreshAccounts(services, allAccounts, true, null);
                    ImportAccountFlow.this.contextService.startAccountRemovalTask(services, alleRep);
                    ImportAccountFlow.this.services.execute(new StoreAccountTask(services, myAcc));
                    ImportAccountFlow.this.contextService.startBackgroundTask(services);
                }
            }

            @Override
            public boolean process(BaseImportController controller, ErrorInfo info) {
                // Unlike the save error path, this ends the services without handleFailure, so the
                // local account is not deactivated.
                AccountLoader2 load = (AccountLoader2) controller;
                load.onError(info);
                String tag = DataImportService.TAG;
                ImportAccountFlow.this.services.finish();
                return true;
            }
        };
        asbSaveCallback = new SaveStep.SaveCallback() {
            @Override
            public void apply(BaseImportController controller, StatusResponse info) {
                ImportAccountFlow.this.services.post(new AccountListSync(userId.userId));
                ImportAccountFlow.this.services.post(new DataImportListener());
            }

            @Override
            public boolean process(BaseImportController controller, ErrorInfo info) {
                SaveStep saveStep = (SaveStep) controller;
                saveStep.onError(info);
                // The message and code are put into the reporter before handleFailure marks and
                // finishes it.
                saveStep.reporter.setError(info.getMessage(), info.getCode(), null);
                ImportAccountFlow.this.handleFailure(saveStep.reporter);
                return true;
            }
        };
    }

    @Override
    public void start() {
        AccountLoader2 loadStep = new AccountLoader2(this.services, this.loadCallback, true);
        this.services.execute(loadStep);
    }


    public final void handleFailure(FailureReporter actions) {
        // Records 2 under FAILED_REQUEST_KEY before the reporter is finished below.
        actions.putInt("FAILED_REQUEST_KEY", 2);
        AccountRepository repo = App.getService(AccountRepository.class);

        Konto konto = repo.findByKontoNr(userId.userId);
        // If no stored account matches the number, nothing is deactivated and the flow still
        // finishes.
        if (konto != null) {
            konto.setIsAktiv(false);
            App.get(KontoDao.class).update(konto);
        }

        actions.finish();
        this.services.finish();
    }

}
