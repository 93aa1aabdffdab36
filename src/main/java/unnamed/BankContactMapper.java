package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;

/**
 * Turns a local Bankkontakt into the SyncBankContact the sync sends; a preferred contact counts as
 * created by the user.
 */
public class BankContactMapper {

    /** A null contact maps to null. */
    public SyncBankContact toContact(Bankkontakt contact) {
        if (contact == null) {
            return null;
        }
        return new SyncBankContact(contact.getBankname(), contact.getBetrag(), contact.getBic(), contact.getBlz(),
                contact.getIban(), contact.getKontonummer(), contact.getName(), contact.getVerwendungszweck(),
                contact.getVorlagenname(), contact.isPreferred());
    }
}
