/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (SQLCipher's native library cannot load under
 * Robolectric). It is android.database.Cursor; the stand-in's cursors come from
 * android.database.sqlite, which Robolectric runs with a real SQLite.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
