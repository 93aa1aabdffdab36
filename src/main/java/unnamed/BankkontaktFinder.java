package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;

/**
 * The stored bank contacts as the sync reads them; BankkontaktRepository holds them.
 */
public interface BankkontaktFinder {
    Bankkontakt findByObjectId(String objectId);
}
