/*
 * Checks the context only for null, then returns the key-value DAO from the session of the
 * app-wide EncryptedDatabaseHelper instance.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.KeyValueDao;

public final class KeyValueDaoProvider implements DaoProvider {
    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        KeyValueDao keyValueDao = App.get(EncryptedDatabaseHelper.class).session.getKeyValueDao();
        Intrinsics.checkNotNullExpressionValue(keyValueDao, "get(DatabaseSingleton::c\u2026a).daoSession.keyValueDao");
        return keyValueDao;
    }
}
