package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;

import java.util.Collections;
import java.util.List;

/**
 * Applies received bank contacts (BANKCONTACT) to the Bankkontakt table, keyed by object id.
 */
public class BankkontaktHandler implements SyncCallbacks<SyncBankContact> {
    public final BankkontaktRepository repository;

    public BankkontaktHandler(BankkontaktRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<ActionPredicate> query(SyncBankContact data, DataCategory category, String objectId) {
        return Collections.emptyList();
    }

    /** Updates the contact with this object id in place, or inserts a new one. */
    @Override
    public void save(String objectId, SyncBankContact data) {
        Bankkontakt contact = repository.findByObjectId(objectId);
        boolean isNew = contact == null;
        if (isNew) {
            contact = new Bankkontakt();
            contact.setObjectId(objectId);
        }
        contact.setBankname(data.getBankName());
        contact.setBetrag(data.getAmount());
        contact.setBic(data.getBic());
        contact.setBlz(data.getBlz());
        contact.setIban(data.getIban());
        contact.setKontonummer(data.getAccountNumber());
        contact.setName(data.getName());
        contact.setVerwendungszweck(data.getReasonForPayment());
        contact.setVorlagenname(data.getTemplateName());
        contact.setPreferred(ObjectUtils2.orDefault(data.getCreatedByUser(), false));
        if (isNew) {
            repository.bankkontaktDao.insert(contact);
        } else {
            repository.bankkontaktDao.update(contact);
        }
    }

    @Override
    public void delete(String objectId) {
        Bankkontakt contact = repository.findByObjectId(objectId);
        if (contact != null) {
            repository.bankkontaktDao.delete(contact);
        }
    }
}
