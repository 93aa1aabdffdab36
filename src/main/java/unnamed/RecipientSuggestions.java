package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.bind.BankContactModel;

/**
 * Payee suggestions for the transfer's recipient name: stored contacts whose name or template
 * name contains the typed text.
 */
public class RecipientSuggestions implements BankContactAdapter.BankContactFilterListener {
    @Override
    public int getSearchFlags() {
        // name, template name; grouped by name and IBAN
        return 0x01 | 0x02 | 0x20000;
    }

    @Override
    public boolean matchesContact(String query, Bankkontakt contact) {
        return contains(contact.getName(), query) || contains(contact.getVorlagenname(), query);
    }

    @Override
    public String toDisplayString(BankContactModel contact) {
        return contact.name.getValue();
    }

    public static boolean contains(String text, String query) {
        return text != null && text.toLowerCase().contains(query);
    }
}
