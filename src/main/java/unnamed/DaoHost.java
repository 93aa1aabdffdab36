package unnamed;

import de.welnezo.finanzassistent.model.Umsatz;

/**
 * The stored transactions as the sync reads them; UmsatzRepository holds them.
 */
public interface DaoHost {
    Umsatz findByObjectId(String id);
}
