/*
 * The constructor gets the KontoDao from App.getDao; the class has no fields or other methods.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.KontoDao;

import java.util.ArrayList;

public class AccountLoader {

    public AccountLoader() {
        new ArrayList<>();
        KontoDao db = App.getDao(KontoDao.class);
    }
}
