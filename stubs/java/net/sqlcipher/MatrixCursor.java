/*
 * Stand-in for SQLCipher's MatrixCursor: android.database.MatrixCursor as a net.sqlcipher.Cursor.
 */
package net.sqlcipher;

public class MatrixCursor extends android.database.MatrixCursor implements Cursor {

    public MatrixCursor(String[] columnNames, int initialCapacity) {
        super(columnNames, initialCapacity);
    }

    public MatrixCursor(String[] columnNames) {
        super(columnNames);
    }
}
