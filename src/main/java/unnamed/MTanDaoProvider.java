/*
 * Hands out the mTAN DAO from the session of the EncryptedDatabaseHelper that App.get returns,
 * after checking that the context argument and the DAO are non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.MTanDao;

public final class MTanDaoProvider implements DaoProvider {

    @Override
    public Object provide(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        MTanDao mTanDao = App.get(EncryptedDatabaseHelper.class).session.getMTanDao();
        Intrinsics.checkNotNullExpressionValue(mTanDao, "get(DatabaseSingleton::c….java).daoSession.mTanDao");
        return mTanDao;
    }
}
