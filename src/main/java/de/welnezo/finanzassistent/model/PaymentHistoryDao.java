/*
 * Maps PaymentHistory entities to the PAYMENT_HISTORY table and back for the greenDAO base class.
 * The Properties ordinals fix each column's position, and bindValues and both readEntity methods
 * follow the same order: id, name, amount, date, isSuccess. Dates are stored as epoch milliseconds
 * and booleans as 1 or 0; a null field leaves its column NULL. The static methods build the
 * table's create and drop statements.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import unnamed.CategoryUiHelpers;
import unnamed.SqlStatementExecutor;
import unnamed.CommonUtils;

/**
 * DAO for table "PAYMENT_HISTORY".
 */
public class PaymentHistoryDao extends AbstractDao<PaymentHistory, Long> {

    public static final String TABLENAME = "PAYMENT_HISTORY";

    /**
     * Properties of entity PaymentHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to offset; only Id is
         * marked as primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Amount = new Property(2, Double.class, "amount", false, "AMOUNT");
        public final static Property Date = new Property(3, Date.class, "date", false, "DATE");
        public final static Property IsSuccess = new Property(4, Boolean.class, "isSuccess", false, "IS_SUCCESS");
    }


    public PaymentHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public PaymentHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        PaymentHistoryDao.createTableV21(db, ifNotExists);
    }

    public static void createTableV21(SQLiteDatabase db, boolean ifNotExists) {
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing row ids that
        // updateKeyAfterInsert copies back; with ifNotExists true, the statement does nothing when
        // the table already exists.
        CommonUtils.execSql("CREATE TABLE ", ifNotExists ? "IF NOT EXISTS " : "",
            "'PAYMENT_HISTORY' (" + //
            "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
            "'NAME' TEXT," + // 1: name
            "'AMOUNT' REAL," + // 2: amount
            "'DATE' INTEGER," + // 3: date
            "'IS_SUCCESS' INTEGER);", db); // 4: isSuccess
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        SqlStatementExecutor.executeSql(CategoryUiHelpers.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "",
            "'PAYMENT_HISTORY'", db);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, PaymentHistory entity) {
        // Cleared first because a prepared statement keeps earlier bindings; a null field is then
        // left unbound, which SQLite reads as NULL. Bind indexes are one-based, so each is the
        // property ordinal plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert SQLite picks the next row id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(3, amount);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // Milliseconds since the epoch, turned back into a Date with new Date(long) in
            // readEntity.
            stmt.bindLong(4, date.getTime());
        }
 
        Boolean isSuccess = entity.getIsSuccess();
        if (isSuccess != null) {
            // true binds 1 and false 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(5, isSuccess ? 1L: 0L);
        }
    }

    @Override
    public Long getKey(PaymentHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index, so with offset 3 the id is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
    
    @Override    
    public PaymentHistory readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, since reading a NULL column as a number would
        // give a value instead of null.
        PaymentHistory entity = new PaymentHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isSuccess
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaymentHistory entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setIsSuccess(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    public Long updateKeyAfterInsert(PaymentHistory entity, long rowId) {
        // Stores the row id SQLite produced in the entity and returns it as the new key.
        entity.setId(rowId);
        return rowId;
    }
}
