/*
 * Supplies the Kategorie DAO from the session of the app-wide EncryptedDatabaseHelper; the context
 * is only null-checked, and a null DAO from the session throws.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.KategorieDao;

public final class KategorieDaoProvider implements DaoProvider {
    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        KategorieDao kategorieDao = App.get(EncryptedDatabaseHelper.class).session.getKategorieDao();
        Intrinsics.checkNotNullExpressionValue(kategorieDao, "get(DatabaseSingleton::c…).daoSession.kategorieDao");
        return kategorieDao;
    }
}
