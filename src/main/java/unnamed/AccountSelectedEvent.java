package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.OrderTemplate;
import de.welnezo.finanzassistent.services.ImportError;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Loads the order templates of one account and stores each as a bank contact, unless an equal
 * contact is stored already. The callback hears of the error or the result.
 */
public class AccountSelectedEvent extends ImportEvent {

    public interface Callback {
        void onError(ImportEvent event, ImportError error);

        boolean onResult(ImportEvent event, ImportResult result);
    }

    public final Konto account;
    public final Callback callback;

    public AccountSelectedEvent(ImportTask task, Konto account, Callback callback) {
        super(task);
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void execute() {
        UserId userId = requestedUser();
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        LoginSessionManager2.OrderTemplatesRequest request =
                task.registerListener(sessionManager.new OrderTemplatesRequest(userId, account.getKontoNr()));
        try {
            request.execute();
        } catch (AmountParseException e) {
            task.unregisterListener(request);
            callback.onError(this, new ImportError(account.getKontoNr(), ImportError.LoadType.LOAD_ORDER_TEMPLATES, e.getMessage()));
            return;
        }
        task.enqueueJob(new DataImportTask(this, task, request));
    }

    public void processResponse(UserId userId, OrderTemplateResponse response) {
        if (response == null || !response.isSuccess()) {
            String message = response != null ? response.getMessage() : null;
            callback.onError(this, new ImportError(account.getKontoNr(), ImportError.LoadType.LOAD_ORDER_TEMPLATES, message));
            return;
        }
        if (response.getOrderTemplates() != null) {
            BankkontaktDao bankkontaktDao = App.get(BankkontaktDao.class);
            for (OrderTemplate template : response.getOrderTemplates()) {
                Bankkontakt contact = template.toBankkontakt();
                if (DateFormatter.findBankkontakt(contact) == null) {
                    bankkontaktDao.insert(contact);
                }
            }
        }
        callback.onResult(this, new ImportResult());
    }
}
