/*
 * Stand-in for SQLCipher's SQLException (SQLCipher's native library cannot load under Robolectric;
 * the stand-in's database hands its work on to android.database.sqlite).
 */
package net.sqlcipher;

public class SQLException extends android.database.SQLException {

    public SQLException() {
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
