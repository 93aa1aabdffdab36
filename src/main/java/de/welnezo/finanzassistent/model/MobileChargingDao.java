package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table MOBILE_CHARGING, entity MobileCharging.
 */
public class MobileChargingDao extends AbstractDao<MobileCharging, Long> {

    public static final String TABLENAME = "MOBILE_CHARGING";

    /** Properties of entity MobileCharging; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Mobilenumber = new Property(2, String.class, "mobilenumber", false, "MOBILENUMBER");
        public final static Property Provider = new Property(3, String.class, "provider", false, "PROVIDER");
        public final static Property Amount = new Property(4, Double.class, "amount", false, "AMOUNT");
        public final static Property Date = new Property(5, Date.class, "date", false, "DATE");
    }

    public MobileChargingDao(DaoConfig config) {
        super(config);
    }

    public MobileChargingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'MOBILE_CHARGING' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'TITLE' TEXT," + //
                "'MOBILENUMBER' TEXT," + //
                "'PROVIDER' TEXT," + //
                "'AMOUNT' REAL," + //
                "'DATE' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MOBILE_CHARGING'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, MobileCharging entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String mobilenumber = entity.getMobilenumber();
        if (mobilenumber != null) {
            stmt.bindString(3, mobilenumber);
        }

        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(4, provider);
        }

        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(5, amount);
        }

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MobileCharging readEntity(Cursor cursor, int offset) {
        return new MobileCharging( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobilenumber
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // provider
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // amount
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // date
        );
    }

    @Override
    public void readEntity(Cursor cursor, MobileCharging entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobilenumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvider(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAmount(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
    }

    @Override
    public Long updateKeyAfterInsert(MobileCharging entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MobileCharging entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
