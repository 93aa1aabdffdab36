/*
 * Maps a Bankkontakt item to its IBAN and returns null for a null item; any other item type fails
 * the cast.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;

public class BankkontaktIbanFormatter extends ReasonTextMap.Mapper {
    @Override
    public String map(Object item) {
        return item == null ? null : ((Bankkontakt)item).getIban();
    }
}
