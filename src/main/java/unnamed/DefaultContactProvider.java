package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;

import java.util.List;

/**
 * The contacts that stand for paying into a credit card: one per card (the card account's IBAN,
 * the card number as purpose) and a generic one without a purpose. Cards are the stored accounts
 * with a credit card account number.
 */
public final class DefaultContactProvider {

    private DefaultContactProvider() {
    }

    /** The contact that pays into the given card: its holder, IBAN and bank, the card number as purpose. */
    public static Bankkontakt createContact(Konto card) {
        Bankkontakt contact = new Bankkontakt();
        contact.setName(card.getKontoinhaber());
        contact.setIban(card.getIbanNumber());
        contact.setBic(card.getBic());
        contact.setBlz(card.getBlz());
        contact.setBankname(card.getBankname());
        contact.setVerwendungszweck(card.getKontoNr());
        return contact;
    }

    /** The generic charging contact of the first stored card, or null without a card. */
    public static Bankkontakt getCardBankContact() {
        List<Konto> cards = App.get(KontoDao.class).queryBuilder()
                .where(KontoDao.Properties.KreditkartenKontoNr.isNotNull(), KontoDao.Properties.IbanNumber.isNotNull())
                .limit(1).list();
        if (cards.isEmpty()) {
            return null;
        }
        Bankkontakt contact = createContact(cards.get(0));
        contact.setVerwendungszweck(null);
        return contact;
    }

    /** A contact whose purpose is the number of a stored card and whose IBAN is that card's. */
    public static boolean matchesCreditCard(String name, String iban, String purpose) {
        if (TextUtils.isEmpty(iban) || TextUtils.isEmpty(purpose)) {
            return false;
        }
        return App.get(KontoDao.class).queryBuilder()
                .where(KontoDao.Properties.KontoNr.eq(purpose.replace(" ", "")),
                        KontoDao.Properties.KreditkartenKontoNr.isNotNull(),
                        KontoDao.Properties.IbanNumber.eq(StringUtils3.normalizeIban(iban)))
                .count() > 0;
    }

    /** A contact with a stored card's IBAN but neither purpose nor template name. */
    public static boolean matchesGenericCreditCardCharging(String name, String iban, String purpose, String templateName) {
        if (TextUtils.isEmpty(iban) || !TextUtils.isEmpty(purpose) || !TextUtils.isEmpty(templateName)) {
            return false;
        }
        return App.get(KontoDao.class).queryBuilder()
                .where(KontoDao.Properties.KreditkartenKontoNr.isNotNull(),
                        KontoDao.Properties.IbanNumber.eq(StringUtils3.normalizeIban(iban)))
                .count() > 0;
    }

    /** A contact saved from an order template carries the template's name. */
    public static boolean matchesOrderTemplate(String name, String iban, String purpose, String templateName, Object amount) {
        return !TextUtils.isEmpty(templateName);
    }
}
