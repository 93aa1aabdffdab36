/*
 * Stand-in for SQLCipher's compiled-statement cache entry. The prepared statement itself lives in
 * android.database.sqlite's own cache, so releasing an entry frees nothing here.
 */
package net.sqlcipher.database;

public class SQLiteCompiledSql {

    public final String sql;
    private boolean inUse;

    public SQLiteCompiledSql(String sql) {
        this.sql = sql;
    }

    public synchronized boolean acquire() {
        if (inUse) {
            return false;
        }
        inUse = true;
        return true;
    }

    public synchronized void release() {
        inUse = false;
    }

    public void releaseSqlStatement() {
    }
}
