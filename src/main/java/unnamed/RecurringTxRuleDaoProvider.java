/*
 * Supplies the recurring transaction rule DAO from the session of the app-wide
 * EncryptedDatabaseHelper. Kotlin intrinsics make it fail fast when the context or the returned
 * DAO is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;

public final class RecurringTxRuleDaoProvider implements DaoProvider {

    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        RecurringTxRuleDao recurringTxRuleDao = App.get(EncryptedDatabaseHelper.class).session.getRecurringTxRuleDao();
        Intrinsics.checkNotNullExpressionValue(recurringTxRuleDao, "get(DatabaseSingleton::c\u2026ession.recurringTxRuleDao");
        return recurringTxRuleDao;
    }
}
