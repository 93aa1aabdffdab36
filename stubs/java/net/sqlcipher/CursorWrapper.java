/*
 * Stand-in for SQLCipher's cursor: hands every call on to a cursor of android.database.sqlite.
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
