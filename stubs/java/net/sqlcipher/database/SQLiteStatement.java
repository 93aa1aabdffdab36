/*
 * Stand-in for SQLCipher's SQLiteStatement: hands every call on to
 * android.database.sqlite.SQLiteStatement.
 */
package net.sqlcipher.database;

public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        SQLiteDatabase.run(statement::execute);
    }

    public long executeInsert() {
        return SQLiteDatabase.call(statement::executeInsert);
    }

    public int executeUpdateDelete() {
        return SQLiteDatabase.call(statement::executeUpdateDelete);
    }

    public long simpleQueryForLong() {
        return SQLiteDatabase.call(statement::simpleQueryForLong);
    }

    public String simpleQueryForString() {
        return SQLiteDatabase.call(statement::simpleQueryForString);
    }

    public void close() {
        statement.close();
    }
}
