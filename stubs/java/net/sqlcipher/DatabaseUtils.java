/*
 * Stand-in for SQLCipher's DatabaseUtils: the members greenDAO calls, handed on to the stand-in
 * database and to android.database.DatabaseUtils.
 */
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    public static long queryNumEntries(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static String dumpCursorToString(Cursor cursor) {
        return android.database.DatabaseUtils.dumpCursorToString(cursor);
    }
}
