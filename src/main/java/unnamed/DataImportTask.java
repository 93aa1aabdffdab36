/*
 * Two steps run inside an ImportTask. DataImportTask takes the result of an order-templates
 * request and passes it to the AccountSelectedEvent unless its services are cancelled. It then
 * removes the request from those services. UserDataTask gets the current user id, or the intent's
 * USER_ID extra when there is none. It subscribes to a teasers request limited by the repository's
 * frequency limits, gives results to a MultiActionHandler and ignores errors.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

public class DataImportTask extends ImportTask.TaskJob {
    public final AccountSelectedEvent event;
    public final LoginSessionManager2.OrderTemplatesRequest request;

    public DataImportTask(AccountSelectedEvent event, ImportTask importTask, LoginSessionManager2.OrderTemplatesRequest request) {
        // TaskJob is an inner class, so the qualified super call binds this job to the given
        // ImportTask instance.
        importTask.super();
        this.event = event;
        this.request = request;
    }

    @Override
    public void execute() {
        try {
            // The result is fetched before the cancel check, so a failing or mistyped result still
            // reaches the finally block.
            OrderTemplateResponse response = (OrderTemplateResponse) request.getResult();
            // skip processing once the service has been cancelled
            if (!event.services.cancelled) {
                event.processResponse(request.userId, response);
            }
        } finally {
            // Because this sits in finally, the request leaves the services on every path:
            // cancelled, processed, or thrown.
            event.services.remove(request);
        }
    }

    /**
     * The user-data import step of the same name: fetches the user's data with the teaser frequency limits.
     */
    public static final class UserDataTask extends BaseImportController {

        public UserDataTask(ImportTask task) {
            super(task);
            Intrinsics.checkNotNullParameter(task, "task");
        }

        @Override
        public void execute() {
            String userIdKey = DataImportService.USER_ID_KEY;
            UserId userId = App.get(AccountImportState.class).getCurrentUserId();
            if (userId == null) {
                // The extra is consulted only when the provider has no current user; if both are
                // null, the check below throws.
                userId = (UserId) task.intent.getParcelableExtra("USER_ID");
            }
            Intrinsics.checkNotNullExpressionValue(userId, "App.get(UserIdProvider::…mportService.USER_ID_KEY)");

            TeaserRepository repo = App.get(TeaserRepository.class);
            TeaserFrequencyLimits limits = repo.getFrequencyLimits();
            LoginSessionManager2 loginSessionManager2 = App.get(LoginSessionManager2.class);
            // Results go to a MultiActionHandler built with the repository and 1; errors go to
            // SwitchCallback.ERROR_IGNORER and completion to an empty action.
            loginSessionManager2.new TeasersRequest(userId, limits).observe().subscribe(new MultiActionHandler(repo, 1),
                    SwitchCallback.ERROR_IGNORER, SchedulerDefaults.EMPTY_ACTION, SchedulerDefaults.EMPTY_CONSUMER);
        }
    }
}
