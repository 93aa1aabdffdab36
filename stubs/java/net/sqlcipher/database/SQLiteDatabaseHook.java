/*
 * Stand-in for SQLCipher's SQLiteDatabaseHook: called around keying when the stand-in opens a
 * database (the stand-in itself applies no key).
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
