package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.bind.BankContactModel;

/**
 * Payee suggestions for the transfer's IBAN field: stored contacts whose IBAN contains the typed
 * characters, blanks aside.
 */
public class BicSuggestions implements BankContactAdapter.BankContactFilterListener {
    @Override
    public int getSearchFlags() {
        // IBAN; grouped by name and IBAN
        return 0x10 | 0x20000;
    }

    @Override
    public boolean matchesContact(String query, Bankkontakt contact) {
        return contact.getIban() != null
                && contact.getIban().replace(" ", "").toLowerCase().contains(query.replace(" ", ""));
    }

    @Override
    public String toDisplayString(BankContactModel contact) {
        return contact.iban.getValue();
    }
}
