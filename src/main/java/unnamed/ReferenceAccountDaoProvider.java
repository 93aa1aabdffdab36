/*
 * Supplies the reference-account DAO from the session of the app's EncryptedDatabaseHelper,
 * failing fast through the Kotlin null-check intrinsics when the context argument or the resulting
 * DAO is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ReferenceAccountDao;

public final class ReferenceAccountDaoProvider implements DaoProvider {
  @Override
  public Object provide(Context appContext) {
    Intrinsics.checkNotNullParameter(appContext, "appContext");
    ReferenceAccountDao referenceAccountDao =
        App.get(EncryptedDatabaseHelper.class).session.getReferenceAccountDao();
    Intrinsics.checkNotNullExpressionValue(
        referenceAccountDao,
        "get(DatabaseSingleton::c\u2026ssion.referenceAccountDao");
    return referenceAccountDao;
  }
}
