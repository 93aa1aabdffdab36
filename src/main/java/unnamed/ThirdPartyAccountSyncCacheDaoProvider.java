/*
 * Supplies the third-party account sync cache DAO from the session of the app-wide
 * EncryptedDatabaseHelper. The Kotlin Intrinsics checks throw if the context or the returned DAO
 * is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ThirdPartyAccountSyncCacheDao;

public final class ThirdPartyAccountSyncCacheDaoProvider implements DaoProvider {

	@Override
	public Object provide(Context appContext) {
		Intrinsics.checkNotNullParameter(appContext, "appContext");

		ThirdPartyAccountSyncCacheDao dao = App.get(EncryptedDatabaseHelper.class).session.getThirdPartyAccountSyncCacheDao();
		Intrinsics.checkNotNullExpressionValue(dao, "get(DatabaseSingleton::c\u2026dPartyAccountSyncCacheDao");
		return dao;
	}
}
