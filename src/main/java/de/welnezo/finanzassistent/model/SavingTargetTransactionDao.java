package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table SAVING_TARGET_TRANSACTION, entity SavingTargetTransaction.
 */
public class SavingTargetTransactionDao extends AbstractDao<SavingTargetTransaction, Long> {

    public static final String TABLENAME = "SAVING_TARGET_TRANSACTION";

    /** Properties of entity SavingTargetTransaction; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Amount = new Property(1, Double.class, "amount", false, "AMOUNT");
        public final static Property Date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property OwnerName = new Property(3, String.class, "ownerName", false, "OWNER_NAME");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property SavingTargetId = new Property(5, Long.class, "savingTargetId", false, "SAVING_TARGET_ID");
    }

    public SavingTargetTransactionDao(DaoConfig config) {
        super(config);
    }

    public SavingTargetTransactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SAVING_TARGET_TRANSACTION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'AMOUNT' REAL," + //
                "'DATE' INTEGER," + //
                "'OWNER_NAME' TEXT," + //
                "'TYPE' INTEGER," + //
                "'SAVING_TARGET_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SAVING_TARGET_TRANSACTION'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SavingTargetTransaction entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(2, amount);
        }

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }

        String ownerName = entity.getOwnerName();
        if (ownerName != null) {
            stmt.bindString(4, ownerName);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }

        Long savingTargetId = entity.getSavingTargetId();
        if (savingTargetId != null) {
            stmt.bindLong(6, savingTargetId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SavingTargetTransaction readEntity(Cursor cursor, int offset) {
        return new SavingTargetTransaction( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // amount
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ownerName
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // savingTargetId
        );
    }

    @Override
    public void readEntity(Cursor cursor, SavingTargetTransaction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmount(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setOwnerName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSavingTargetId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    public Long updateKeyAfterInsert(SavingTargetTransaction entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SavingTargetTransaction entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
