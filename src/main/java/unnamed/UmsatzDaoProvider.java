/*
 * Supplies the Umsatz DAO from the session of the app-wide EncryptedDatabaseHelper; the context is
 * only null-checked, and a null DAO from the session throws.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.UmsatzDao;

public final class UmsatzDaoProvider implements DaoProvider {
    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        UmsatzDao umsatzDao = App.get(EncryptedDatabaseHelper.class).session.getUmsatzDao();
        Intrinsics.checkNotNullExpressionValue(umsatzDao, "get(DatabaseSingleton::c…ava).daoSession.umsatzDao");
        return umsatzDao;
    }
}
