/*
 * Evicts compiled SQL statements from a database connection's statement cache, either all of them
 * or only those whose SQL text matches a regular expression. Matching keys are gathered while
 * holding the database lock and the cache's monitor. Each gathered statement is then released and
 * its entry removed before the lock is dropped.
 */
package net.sqlcipher.database;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

public class SQLiteDBAccessor {
    /**
     * clear compiled sql statements cache of a particular database connection that
     * match a particular regular expression.
     *
     * @param regEx the regular expression. if null, then remove all
     */
    public static void removeCompiledSqlsFromCache(SQLiteDatabase misSQLiteDatabase, String regEx) {
        Pattern pattern = (regEx == null) ? null : Pattern.compile(regEx);
        ArrayList<String> keyList = new ArrayList<String>();
        misSQLiteDatabase.lock();
        try {
            synchronized (misSQLiteDatabase.mCompiledQueries) {
                for (Map.Entry<String, SQLiteCompiledSql> entry : misSQLiteDatabase.mCompiledQueries.entrySet()) {
                    // Entries whose acquire fails are skipped and stay cached. Each successful
                    // acquire is paired with the release below.
                    if (entry.getValue().acquire()) {
                        if (pattern == null
                                || pattern.matcher(entry.getKey()).find()) {
                            keyList.add(entry.getKey());
                        }
                        entry.getValue().release();
                    }
                }
            }
            // Removal runs after the entry loop, because removing from the map while iterating its
            // entry set would disturb that iteration.
            for (String key : keyList) {
                misSQLiteDatabase.mCompiledQueries.get(key).releaseSqlStatement();
                misSQLiteDatabase.mCompiledQueries.remove(key);
            }
        } finally {
            misSQLiteDatabase.unlock();
        }
    }
}
