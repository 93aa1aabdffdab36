/*
 * Import step that loads the user's alerts. execute takes the user id from AccountImportState and
 * falls back to the "USER_ID" parcelable extra of the task's intent. It then passes an
 * AlertsRequest built by LoginSessionManager2 to AlertRepository.updateAlerts and subscribes an
 * ImportCallback to the result.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.DataImportService;

public final class UserDataImportStep extends BaseImportController {

  public UserDataImportStep(de.welnezo.finanzassistent.services.ImportTask importTask) {
    super(importTask);
    // Java requires the super call first, so the superclass receives the task before this null
    // check runs.
    Intrinsics.checkNotNullParameter(importTask, "task");
  }

  @Override
  public void execute() {
    final String userIdKey = DataImportService.USER_ID_KEY;
    UserId userId = App.get(AccountImportState.class).getUserId();
    if (userId == null)
      userId = (UserId) task.intent.getParcelableExtra("USER_ID");
    // Throws if neither AccountImportState nor the intent supplies a user id.
    Intrinsics.checkNotNullExpressionValue(userId, "App.get(UserIdProvider::\u2026mportService.USER_ID_KEY)");

    final AlertRepository alertRepository = App.get(AlertRepository.class);
    final LoginSessionManager2 loginSessionManager = App.get(LoginSessionManager2.class);
    final LoginSessionManager2 sessionManager = loginSessionManager;
    // Fetches the user's alerts and merges them into the stored ones. ImportCallback receives the
    // result.
    alertRepository.updateAlerts(userId, sessionManager.new AlertsRequest(userId).observe())
        .subscribe(new ImportCallback());
  }
}
