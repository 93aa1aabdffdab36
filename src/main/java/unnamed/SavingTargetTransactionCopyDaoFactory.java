package unnamed;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopyDao;

public final class SavingTargetTransactionCopyDaoFactory implements DaoProvider {
   @Override
   public Object create(Context appContext) {
      NullChecks.checkNotNullParameter(appContext, "appContext");
      SavingTargetTransactionCopyDao savingTargetTransactionCopyDao = App.get(EncryptedDatabaseHelper.class).session.getSavingTargetTransactionCopyDao();
      NullChecks.checkNotNullExpressionValue(savingTargetTransactionCopyDao, "get(DatabaseSingleton::c…gTargetTransactionCopyDao");
      return savingTargetTransactionCopyDao;
   }
}
