package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.UmsatzDao;

/**
 * Brackets a change of the stored accounts: hasChanges tells after finish whether the number of
 * stored transactions changed in between, so that the categorization is run again.
 */
public class ImportSession {
    public long transactionCount;
    public boolean hasChanges;

    public void start() {
        transactionCount = App.get(UmsatzDao.class).count();
        hasChanges = false;
    }

    public void finish() {
        hasChanges = App.get(UmsatzDao.class).count() != transactionCount;
    }
}
