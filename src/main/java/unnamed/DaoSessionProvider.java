/*
 * Returns the DaoSession held by the app's EncryptedDatabaseHelper instance and ignores the passed
 * context.
 */
package unnamed;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoSession;

public final class DaoSessionProvider implements DaoProvider {

    @Override
    public Object provide(Context appContext) {
        DaoSession daoSession = App.get(EncryptedDatabaseHelper.class).session;
        return daoSession;
    }
}
