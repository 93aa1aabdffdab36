/*
 * Runs one credit card account request as a job of an ImportTask and passes the response to the
 * owning CreditCardRefreshTask unless the services were cancelled meanwhile. The request is always
 * reported finished and the owner's current job cleared, even when the request throws.
 */
package unnamed;

import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

public class DataImportJob extends ImportTask.TaskJob {

    public final LoginSessionManager2.CcaAccountRequest request;

    public final CreditCardRefreshTask outer;

    public DataImportJob(CreditCardRefreshTask dataImportController, ImportTask importTask, LoginSessionManager2.CcaAccountRequest dataImportRequest) {
        // TaskJob is an inner class of ImportTask, so the enclosing instance is supplied to its
        // constructor.
        importTask.super();
        this.outer = dataImportController;
        this.request = dataImportRequest;
    }

    @Override
    public void execute() {
        try {
            final CreditCardsResponse response = (CreditCardsResponse) request.execute();
            if (outer.services.cancelled) {
                final String action = DataImportService.refreshStateAction;
            } else {
                outer.handleResponse(response);
            }
        } finally {
            outer.services.finishRequest(request);
            outer.currentJob = null;
        }
    }

}
