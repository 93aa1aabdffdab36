/*
 * Looks up Umsatz rows in the UmsatzDao fetched from App when the repository is built.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

public class UmsatzRepository implements DaoHost {

    public final UmsatzDao dao;

    public UmsatzRepository() {
        dao = App.get(UmsatzDao.class);
    }

    public Umsatz findByObjectId(String id) {
        Umsatz umsatz = null;
        // A null id returns null without querying; otherwise at most one match is fetched, and no
        // match gives null.
        if (id != null) {
            umsatz = (Umsatz) dao.queryBuilder()
                    .where(UmsatzDao.Properties.ObjectId.eq(id))
                    .limit(1)
                    .unique();
        }
        return umsatz;
    }
}
