package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table SAVING_TARGET_TRANSACTION_COPY, entity SavingTargetTransactionCopy.
 */
public class SavingTargetTransactionCopyDao extends AbstractDao<SavingTargetTransactionCopy, Long> {

    public static final String TABLENAME = "SAVING_TARGET_TRANSACTION_COPY";

    /** Properties of entity SavingTargetTransactionCopy; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, Date.class, "date", false, "DATE");
        public final static Property Amount = new Property(2, Double.class, "amount", false, "AMOUNT");
        public final static Property IsSplit = new Property(3, Boolean.class, "isSplit", false, "IS_SPLIT");
        public final static Property IsRecurring = new Property(4, Boolean.class, "isRecurring", false, "IS_RECURRING");
        public final static Property AccountOwner = new Property(5, String.class, "accountOwner", false, "ACCOUNT_OWNER");
        public final static Property AccountName = new Property(6, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property AccountIcon = new Property(7, String.class, "accountIcon", false, "ACCOUNT_ICON");
        public final static Property Details = new Property(8, String.class, "details", false, "DETAILS");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property Category = new Property(10, String.class, "category", false, "CATEGORY");
        public final static Property CategoryIcon = new Property(11, Integer.class, "categoryIcon", false, "CATEGORY_ICON");
        public final static Property Event = new Property(12, String.class, "event", false, "EVENT");
        public final static Property EventIcon = new Property(13, Integer.class, "eventIcon", false, "EVENT_ICON");
        public final static Property Iban = new Property(14, String.class, "iban", false, "IBAN");
        public final static Property SavingTargetId = new Property(15, Long.class, "savingTargetId", false, "SAVING_TARGET_ID");
    }

    public SavingTargetTransactionCopyDao(DaoConfig config) {
        super(config);
    }

    public SavingTargetTransactionCopyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SAVING_TARGET_TRANSACTION_COPY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'DATE' INTEGER," + //
                "'AMOUNT' REAL," + //
                "'IS_SPLIT' INTEGER," + //
                "'IS_RECURRING' INTEGER," + //
                "'ACCOUNT_OWNER' TEXT," + //
                "'ACCOUNT_NAME' TEXT," + //
                "'ACCOUNT_ICON' TEXT," + //
                "'DETAILS' TEXT," + //
                "'NOTE' TEXT," + //
                "'CATEGORY' TEXT," + //
                "'CATEGORY_ICON' INTEGER," + //
                "'EVENT' TEXT," + //
                "'EVENT_ICON' INTEGER," + //
                "'IBAN' TEXT," + //
                "'SAVING_TARGET_ID' INTEGER);");
    }

    /** Creates the table as schema 17 introduced it, without ACCOUNT_ICON. */
    public static void createTableV17(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SAVING_TARGET_TRANSACTION_COPY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'DATE' INTEGER," + //
                "'AMOUNT' REAL," + //
                "'IS_SPLIT' INTEGER," + //
                "'IS_RECURRING' INTEGER," + //
                "'ACCOUNT_OWNER' TEXT," + //
                "'ACCOUNT_NAME' TEXT," + //
                "'DETAILS' TEXT," + //
                "'NOTE' TEXT," + //
                "'CATEGORY' TEXT," + //
                "'CATEGORY_ICON' INTEGER," + //
                "'EVENT' TEXT," + //
                "'EVENT_ICON' INTEGER," + //
                "'IBAN' TEXT," + //
                "'SAVING_TARGET_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SAVING_TARGET_TRANSACTION_COPY'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SavingTargetTransactionCopy entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }

        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(3, amount);
        }

        Boolean isSplit = entity.getIsSplit();
        if (isSplit != null) {
            stmt.bindLong(4, isSplit ? 1L : 0L);
        }

        Boolean isRecurring = entity.getIsRecurring();
        if (isRecurring != null) {
            stmt.bindLong(5, isRecurring ? 1L : 0L);
        }

        String accountOwner = entity.getAccountOwner();
        if (accountOwner != null) {
            stmt.bindString(6, accountOwner);
        }

        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(7, accountName);
        }

        String accountIcon = entity.getAccountIcon();
        if (accountIcon != null) {
            stmt.bindString(8, accountIcon);
        }

        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(9, details);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(11, category);
        }

        Integer categoryIcon = entity.getCategoryIcon();
        if (categoryIcon != null) {
            stmt.bindLong(12, categoryIcon);
        }

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(13, event);
        }

        Integer eventIcon = entity.getEventIcon();
        if (eventIcon != null) {
            stmt.bindLong(14, eventIcon);
        }

        String iban = entity.getIban();
        if (iban != null) {
            stmt.bindString(15, iban);
        }

        Long savingTargetId = entity.getSavingTargetId();
        if (savingTargetId != null) {
            stmt.bindLong(16, savingTargetId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SavingTargetTransactionCopy readEntity(Cursor cursor, int offset) {
        return new SavingTargetTransactionCopy( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // date
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // amount
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isSplit
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isRecurring
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accountOwner
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accountName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // accountIcon
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // details
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // category
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // categoryIcon
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // event
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // eventIcon
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // iban
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // savingTargetId
        );
    }

    @Override
    public void readEntity(Cursor cursor, SavingTargetTransactionCopy entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setIsSplit(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsRecurring(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAccountOwner(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccountName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccountIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDetails(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategory(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategoryIcon(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setEvent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEventIcon(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIban(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSavingTargetId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
    }

    @Override
    public Long updateKeyAfterInsert(SavingTargetTransactionCopy entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SavingTargetTransactionCopy entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
