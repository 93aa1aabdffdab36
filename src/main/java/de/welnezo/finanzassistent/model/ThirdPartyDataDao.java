package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table THIRD_PARTY_DATA, entity ThirdPartyData.
 */
public class ThirdPartyDataDao extends AbstractDao<ThirdPartyData, Long> {

    public static final String TABLENAME = "THIRD_PARTY_DATA";

    /** Properties of entity ThirdPartyData; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EncryptedPin = new Property(1, String.class, "encryptedPin", false, "ENCRYPTED_PIN");
    }

    public ThirdPartyDataDao(DaoConfig config) {
        super(config);
    }

    public ThirdPartyDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'THIRD_PARTY_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'ENCRYPTED_PIN' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'THIRD_PARTY_DATA'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ThirdPartyData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String encryptedPin = entity.getEncryptedPin();
        if (encryptedPin != null) {
            stmt.bindString(2, encryptedPin);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThirdPartyData readEntity(Cursor cursor, int offset) {
        return new ThirdPartyData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // encryptedPin
        );
    }

    @Override
    public void readEntity(Cursor cursor, ThirdPartyData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEncryptedPin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public Long updateKeyAfterInsert(ThirdPartyData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThirdPartyData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
