/*
 * Hands out the budget-limit DAO from the session of the EncryptedDatabaseHelper that App.get
 * returns. It checks that the context argument and the returned DAO are non-null, and it does not
 * otherwise use the context.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimitDao;

public final class BudgetLimitDaoProvider implements DaoProvider {

    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        BudgetLimitDao budgetLimitDao = App.get(EncryptedDatabaseHelper.class).session.getBudgetLimitDao();
        Intrinsics.checkNotNullExpressionValue(budgetLimitDao, "get(DatabaseSingleton::c…daoSession.budgetLimitDao");
        return budgetLimitDao;
    }
}
