package unnamed;

import kotlin.jvm.internal.Intrinsics;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.DataImportService;

public final class UserDataImportStep extends BaseImportController {

  public UserDataImportStep(de.welnezo.finanzassistent.services.ImportTask importTask) {
    super(importTask);
    Intrinsics.checkNotNullParameter(importTask, "task");
  }

  @Override
  public void execute() {
    final String userIdKey = DataImportService.USER_ID_KEY;
    UserId userId = App.get(AccountImportState.class).getUserId();
    // AccountImportState is tried first. The intent extra "USER_ID" is used only when it has no
    // user id.
    if (userId == null)
      userId = (UserId) task.intent.getParcelableExtra("USER_ID");
    Intrinsics.checkNotNullExpressionValue(userId, "App.get(UserIdProvider::\u2026mportService.USER_ID_KEY)");

    final HazardDataProvider hazardDataProvider = App.get(HazardDataProvider.class);
    final LoginSessionManager2 loginSessionManager = App.get(LoginSessionManager2.class);
    final LoginSessionManager2 sessionManager = loginSessionManager;
    // Fetches import states for that user with a new session request. ImportCallback receives the
    // result.
    hazardDataProvider.fetchImportStates(userId, sessionManager.new SessionRequest(userId).create())
        .subscribe(new ImportCallback());
  }
}
