package unnamed;

import de.welnezo.finanzassistent.services.ImportTask;

public class DataImportTask extends ImportTask.TaskJob {
    public final AccountSelectedEvent event;
    public final ApiRequests.OrderTemplatesRequest request;

    public DataImportTask(AccountSelectedEvent event, ImportTask importTask, ApiRequests.OrderTemplatesRequest request) {
        // Inner-class constructor call: this job is bound to the given ImportTask instance.
        importTask.super();
        this.event = event;
        this.request = request;
    }

    @Override
    public void execute() {
        try {
            OrderTemplateResponse response = (OrderTemplateResponse) request.getResult();
            // skip processing once the service has been cancelled
            if (!event.services.cancelled) {
                event.processResponse(request.userId, response);
            }
        } finally {
            // Runs in finally, so the request is removed even when getResult throws or the service
            // was cancelled.
            event.services.remove(request);
        }
    }
}
