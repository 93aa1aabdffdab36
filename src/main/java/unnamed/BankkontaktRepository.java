/*
 * Looks up a single Bankkontakt row by object id, using a DAO taken from the App service registry
 * when the repository is built.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;

public class BankkontaktRepository implements BankkontaktFinder {

    public final BankkontaktDao bankkontaktDao = App.getService(BankkontaktDao.class);

    /**
     * A null id returns null without a query. Otherwise the result is at most one matching row, or
     * null if none matches.
     */
    public Bankkontakt findByObjectId(String objectId) {
        if(objectId != null){
            return bankkontaktDao.queryBuilder().where(BankkontaktDao.Properties.ObjectId.eq(objectId)).limit(1).unique();
        } else {
            return null;
        }
    }
}
