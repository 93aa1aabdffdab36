/*
 * Base class for one versioned database migration; compareTo orders instances by ascending
 * version, and subclasses apply their change to the given SQLCipher database in migrate.
 */
package unnamed;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class DatabaseMigration implements Comparable {
    public final int version;

    public DatabaseMigration(int version) {
        this.version = version;
    }

    @Override
    public int compareTo(Object o) {
        final int VERSION = new Integer(this.version).compareTo(((DatabaseMigration) o).version);
        return VERSION;
    }

    public abstract void migrate(SQLiteDatabase sqLiteDatabase);
}
