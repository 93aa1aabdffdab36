/*
 * Returns the recurring transaction rule proposal DAO from the session of the app's
 * EncryptedDatabaseHelper, looking it up again on each call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposalDao;

public final class RecurringTxRuleProposalDaoProvider implements DaoProvider {
    @Override
    public Object provide(Context context) {
        Intrinsics.checkNotNullParameter(context, "appContext");
        RecurringTxRuleProposalDao provideRecurringTxRuleProposalDao = App.get(EncryptedDatabaseHelper.class).session.getRecurringTxRuleProposalDao();
        // A null DAO throws here instead of being returned; the context argument is only
        // null-checked.
        Intrinsics.checkNotNullExpressionValue(provideRecurringTxRuleProposalDao, "get(DatabaseSingleton::c\u2026ecurringTxRuleProposalDao");
        return provideRecurringTxRuleProposalDao;
    }
}
