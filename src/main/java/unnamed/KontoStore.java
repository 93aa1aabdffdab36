package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;

/**
 * The stored accounts as the sync reads them, found by object id.
 */
public class KontoStore {
    public final KontoDao kontoDao = App.get(KontoDao.class);

    /** A null id returns null without a query; limit(1) keeps unique() to one row. */
    public Konto find(String objectId) {
        if (objectId == null) {
            return null;
        }
        return kontoDao.queryBuilder().where(KontoDao.Properties.ObjectId.eq(objectId)).limit(1).unique();
    }
}
