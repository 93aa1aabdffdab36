/*
 * Stand-in for SQLCipher's SQLiteDatabase. SQLCipher's native library cannot load under
 * Robolectric, so this small working replacement hands every call on to
 * android.database.sqlite.SQLiteDatabase (a real SQLite under Robolectric). It encrypts nothing:
 * keys and passwords are accepted and not applied.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

public class SQLiteDatabase {

    /** Handed to openers; the stand-in builds its own cursors. */
    public interface CursorFactory {
    }

    /** Compiled statements by their SQL, as SQLiteDBAccessor reads them. */
    public final Map<String, SQLiteCompiledSql> mCompiledQueries = new HashMap<>();

    private final android.database.sqlite.SQLiteDatabase db;
    private final ReentrantLock lock = new ReentrantLock(true);

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native library here; the stand-in has none. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, char[] password, CursorFactory factory, SQLiteDatabaseHook hook) {
        SQLiteDatabase database = call(() -> new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null)));
        if (hook != null) {
            hook.preKey(database);
            hook.postKey(database);
        }
        return database;
    }

    public static SQLiteDatabase create(CursorFactory factory, String password) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.create(null));
    }

    static <T> T call(Supplier<T> work) {
        try {
            return work.get();
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    static void run(Runnable work) {
        call(() -> {
            work.run();
            return null;
        });
    }

    public void changePassword(String password) {
        // the stand-in keeps the file unencrypted: there is no key to change
    }

    public void changePassword(char[] password) {
        changePassword(password == null ? null : new String(password));
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    public void execSQL(String sql) {
        run(() -> db.execSQL(sql));
    }

    public void execSQL(String sql, Object[] bindArgs) {
        run(() -> db.execSQL(sql, bindArgs));
    }

    public void rawExecSQL(String sql) {
        run(() -> db.execSQL(sql));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return call(() -> new CursorWrapper(db.rawQuery(sql, selectionArgs)));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return call(() -> new CursorWrapper(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return call(() -> new CursorWrapper(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return call(() -> db.update(table, values, whereClause, whereArgs));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return call(() -> db.delete(table, whereClause, whereArgs));
    }

    public SQLiteStatement compileStatement(String sql) {
        synchronized (mCompiledQueries) {
            if (!mCompiledQueries.containsKey(sql)) {
                mCompiledQueries.put(sql, new SQLiteCompiledSql(sql));
            }
        }
        return call(() -> new SQLiteStatement(db.compileStatement(sql)));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public String getPath() {
        return db.getPath();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }
}
