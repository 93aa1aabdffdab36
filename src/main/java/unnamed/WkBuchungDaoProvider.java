/*
 * Supplies the WkBuchung DAO from the encrypted database helper's session; appContext is only
 * null-checked, and a null argument or a null DAO fails with an exception from the Kotlin
 * Intrinsics checks.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.WkBuchungDao;

public final class WkBuchungDaoProvider implements DaoProvider {
    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        WkBuchungDao wkBuchungDao = App.get(EncryptedDatabaseHelper.class).session.getWkBuchungDao();
        Intrinsics.checkNotNullExpressionValue(wkBuchungDao, "get(DatabaseSingleton::c…).daoSession.wkBuchungDao");
        return wkBuchungDao;
    }
}
