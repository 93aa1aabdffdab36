package unnamed;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Builds SQL text from pieces and runs it.
 */
public final class SqlStatementExecutor {

    private SqlStatementExecutor() {
    }

    public static String concat(final Object first, final Object second) {
        return String.valueOf(first) + second;
    }

    public static StringBuilder newStringBuilder(final Object first, final Object second) {
        return new StringBuilder().append(first).append(second);
    }

    /** Runs start + middle + end as one statement on db. */
    public static void appendAndExecute(final CharSequence start, final String middle, final String end, final SQLiteDatabase db) {
        db.execSQL(new StringBuilder(start).append(middle).append(end).toString());
    }

    public static void appendAndExec(final CharSequence start, final String middle, final String end, final SQLiteDatabase db) {
        appendAndExecute(start, middle, end, db);
    }

    public static void execSql(final CharSequence start, final String middle, final String end, final SQLiteDatabase db) {
        appendAndExecute(start, middle, end, db);
    }

    public static void executeSql(final CharSequence start, final String middle, final String end, final SQLiteDatabase db) {
        appendAndExecute(start, middle, end, db);
    }

    public static void execute(final CharSequence start, final String middle, final String end, final SQLiteDatabase db) {
        appendAndExecute(start, middle, end, db);
    }
}
