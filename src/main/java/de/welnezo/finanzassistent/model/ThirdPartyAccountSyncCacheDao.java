package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table THIRD_PARTY_ACCOUNT_SYNC_CACHE, entity ThirdPartyAccountSyncCache.
 */
public class ThirdPartyAccountSyncCacheDao extends AbstractDao<ThirdPartyAccountSyncCache, Long> {

    public static final String TABLENAME = "THIRD_PARTY_ACCOUNT_SYNC_CACHE";

    /** Properties of entity ThirdPartyAccountSyncCache; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CustomerId = new Property(2, String.class, "customerId", false, "CUSTOMER_ID");
        public final static Property BlzNumber = new Property(3, String.class, "blzNumber", false, "BLZ_NUMBER");
        public final static Property SavedPassword = new Property(4, String.class, "savedPassword", false, "SAVED_PASSWORD");
    }

    public ThirdPartyAccountSyncCacheDao(DaoConfig config) {
        super(config);
    }

    public ThirdPartyAccountSyncCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTableV18(db, ifNotExists);
    }

    /** Creates the table as schema 18 introduced it. */
    public static void createTableV18(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'THIRD_PARTY_ACCOUNT_SYNC_CACHE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'USER_ID' TEXT," + //
                "'CUSTOMER_ID' TEXT," + //
                "'BLZ_NUMBER' TEXT," + //
                "'SAVED_PASSWORD' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'THIRD_PARTY_ACCOUNT_SYNC_CACHE'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ThirdPartyAccountSyncCache entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(3, customerId);
        }

        String blzNumber = entity.getBlzNumber();
        if (blzNumber != null) {
            stmt.bindString(4, blzNumber);
        }

        String savedPassword = entity.getSavedPassword();
        if (savedPassword != null) {
            stmt.bindString(5, savedPassword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThirdPartyAccountSyncCache readEntity(Cursor cursor, int offset) {
        return new ThirdPartyAccountSyncCache( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // blzNumber
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // savedPassword
        );
    }

    @Override
    public void readEntity(Cursor cursor, ThirdPartyAccountSyncCache entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBlzNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSavedPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public Long updateKeyAfterInsert(ThirdPartyAccountSyncCache entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThirdPartyAccountSyncCache entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
