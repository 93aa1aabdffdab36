/*
 * Supplies the saving-target DAO from the session of the app's EncryptedDatabaseHelper; the
 * context argument is only null-checked, not used.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;

public final class SavingTargetDaoFactory implements DaoProvider {
    public SavingTargetDaoFactory() {
        super();
    }

    @Override
    public Object provide(final Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        return App.get(EncryptedDatabaseHelper.class).session.getSavingTargetDao();
    }
}
