package unnamed;

import de.welnezo.finanzassistent.model.DatabaseMigrationUtil;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The first app-version migration, applied to every install that has no previous version code:
 * a KONTO table that still has the ORDER column gets it renamed to SORT_ORDER.
 */
public class BaselineMigration extends DatabaseMigration {

    public BaselineMigration() {
        super(0);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        if (DatabaseMigrationUtil.doesColumnExists(sqLiteDatabase, "KONTO", "ORDER")) {
            DatabaseMigrationUtil.fixKontoOrderField(sqLiteDatabase);
        }
    }
}
