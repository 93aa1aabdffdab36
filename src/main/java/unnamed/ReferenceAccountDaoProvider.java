package unnamed;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ReferenceAccountDao;

public final class ReferenceAccountDaoProvider implements InstanceProvider {
  /**
   * Looks up the DAO through App on every call; appContext is not used beyond the Intrinsics.j
   * call.
   */
  @Override
  public Object provide(Context appContext) {
    Intrinsics.j(appContext, "appContext");
    ReferenceAccountDao referenceAccountDao =
        App.get(EncryptedDatabaseHelper.class).session.getReferenceAccountDao();
    Intrinsics.i(
        referenceAccountDao,
        "get(DatabaseSingleton::c\u2026ssion.referenceAccountDao");
    return referenceAccountDao;
  }
}
