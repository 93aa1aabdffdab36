package unnamed;

import de.welnezo.finanzassistent.model.DaoMaster;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Lets the way the SQLCipher database is opened from a DaoMaster helper be swapped out.
 */
public interface DatabaseOpener {
    /**
     * Opens the database of the given helper.
     */
    SQLiteDatabase openDatabase(DaoMaster.OpenHelper helper);
}
