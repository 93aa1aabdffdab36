/*
 * Wraps one SQLCipher database handle in a final field.
 */
package unnamed;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseHolder {
    public final SQLiteDatabase db;

    public DatabaseHolder(SQLiteDatabase database) {
        this.db = database;
    }
}
