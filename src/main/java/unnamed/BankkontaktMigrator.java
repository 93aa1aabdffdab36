package unnamed;

import com.fenbevex.bestsignswtoken.ValidationException2;

import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Brings stored bank contacts to the object-id based sync: a contact without an object id gets a
 * random one. Afterwards every contact must have an object id of its own.
 */
public class BankkontaktMigrator {
    public final BankkontaktDao bankkontaktDao;

    public BankkontaktMigrator(BankkontaktDao bankkontaktDao) {
        this.bankkontaktDao = bankkontaktDao;
    }

    /** Migrates every stored contact; throws ValidationException2 when two share an object id. */
    public void migrate() {
        Set<String> seen = new HashSet<>();
        for (Bankkontakt contact : bankkontaktDao.loadAll()) {
            migrate(contact);
            if (!seen.add(contact.getObjectId())) {
                throw new ValidationException2();
            }
        }
    }

    /** Gives the contact an object id if it has none and stores it. */
    public void migrate(Bankkontakt contact) {
        if (contact.getObjectId() == null) {
            contact.setObjectId(UUID.randomUUID().toString());
            bankkontaktDao.update(contact);
        }
    }
}
