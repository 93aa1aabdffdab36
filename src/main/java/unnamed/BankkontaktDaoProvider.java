/*
 * Supplies the Bankkontakt DAO from the encrypted database helper's session; appContext is only
 * null-checked, and a null argument or a null DAO fails with an exception from the Kotlin
 * Intrinsics checks.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BankkontaktDao;

public final class BankkontaktDaoProvider implements DaoProvider {
    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        BankkontaktDao bankkontaktDao = App.get(EncryptedDatabaseHelper.class).session.getBankkontaktDao();
        Intrinsics.checkNotNullExpressionValue(bankkontaktDao, "get(DatabaseSingleton::c…daoSession.bankkontaktDao");
        return bankkontaktDao;
    }
}
