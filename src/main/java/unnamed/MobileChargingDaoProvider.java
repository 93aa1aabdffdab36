/*
 * Supplies the MobileChargingDao from the session of the EncryptedDatabaseHelper obtained through
 * App.get; the passed Context is not used.
 */
package unnamed;

import android.content.Context;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.MobileChargingDao;

public final class MobileChargingDaoProvider implements DaoProvider {

    @Override
    public Object provide(Context appContext) {
        MobileChargingDao mobileChargingDao = App.get(EncryptedDatabaseHelper.class).session.getMobileChargingDao();
        return mobileChargingDao;
    }
}
