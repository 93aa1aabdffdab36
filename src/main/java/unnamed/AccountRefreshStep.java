package unnamed;

import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * The transaction refresh of one account during an import; downloadIfReached also recategorizes
 * the loaded period in full.
 */
public class AccountRefreshStep extends SaveStep {

    public interface Callback extends SaveStep.SaveCallback {
    }

    public AccountRefreshStep(ImportTask task, Konto account, boolean downloadIfReached, Callback callback) {
        super(task, account, callback);
        this.fullCategorization = downloadIfReached;
    }
}
