/*
 * Supplies the SavingTargetTransactionCopyDao from the session of the EncryptedDatabaseHelper
 * obtained through App.get. appContext is only null-checked and is not otherwise used. Both
 * Intrinsics calls throw when their value is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopyDao;

public final class SavingTargetTransactionCopyDaoFactory implements DaoProvider {
   @Override
   public Object provide(Context appContext) {
      Intrinsics.checkNotNullParameter(appContext, "appContext");
      SavingTargetTransactionCopyDao savingTargetTransactionCopyDao = App.get(EncryptedDatabaseHelper.class).session.getSavingTargetTransactionCopyDao();
      Intrinsics.checkNotNullExpressionValue(savingTargetTransactionCopyDao, "get(DatabaseSingleton::c…gTargetTransactionCopyDao");
      return savingTargetTransactionCopyDao;
   }
}
