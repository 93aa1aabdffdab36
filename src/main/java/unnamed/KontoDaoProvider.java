/*
 * Supplies the KontoDao from the session of the EncryptedDatabaseHelper obtained through App.get.
 * Both the given context and the returned DAO are checked for null; the context is not otherwise
 * used.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.KontoDao;

public final class KontoDaoProvider implements DaoProvider {

    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        KontoDao kontoDao = App.get(EncryptedDatabaseHelper.class).session.getKontoDao();
        Intrinsics.checkNotNullExpressionValue(kontoDao, "get(DatabaseSingleton::c…java).daoSession.kontoDao");
        return kontoDao;
    }
}
