package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table THIRD_PARTY_ACCOUNT, entity ThirdPartyAccount.
 */
public class ThirdPartyAccountDao extends ObservableAbstractDao<ThirdPartyAccount, Long> {

    public static final String TABLENAME = "THIRD_PARTY_ACCOUNT";

    /** Properties of entity ThirdPartyAccount; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CustomerId = new Property(2, String.class, "customerId", false, "CUSTOMER_ID");
        public final static Property BankName = new Property(3, String.class, "bankName", false, "BANK_NAME");
        public final static Property BlzNumber = new Property(4, String.class, "blzNumber", false, "BLZ_NUMBER");
        public final static Property BicNumber = new Property(5, String.class, "bicNumber", false, "BIC_NUMBER");
        public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UserIdHint = new Property(7, String.class, "userIdHint", false, "USER_ID_HINT");
        public final static Property CustomerIdHint = new Property(8, String.class, "customerIdHint", false, "CUSTOMER_ID_HINT");
        public final static Property ThirdPartyDataId = new Property(9, Long.class, "thirdPartyDataId", false, "THIRD_PARTY_DATA_ID");
        public final static Property ObjectId = new Property(10, String.class, "objectId", false, "OBJECT_ID");
    }

    private DaoSession daoSession;

    public ThirdPartyAccountDao(DaoConfig config) {
        super(config);
    }

    public ThirdPartyAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'THIRD_PARTY_ACCOUNT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'USER_ID' TEXT," + //
                "'CUSTOMER_ID' TEXT," + //
                "'BANK_NAME' TEXT," + //
                "'BLZ_NUMBER' TEXT," + //
                "'BIC_NUMBER' TEXT," + //
                "'CREATED_AT' INTEGER," + //
                "'USER_ID_HINT' TEXT," + //
                "'CUSTOMER_ID_HINT' TEXT," + //
                "'THIRD_PARTY_DATA_ID' INTEGER," + //
                "'OBJECT_ID' TEXT UNIQUE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'THIRD_PARTY_ACCOUNT'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ThirdPartyAccount entity) {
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

        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(4, bankName);
        }

        String blzNumber = entity.getBlzNumber();
        if (blzNumber != null) {
            stmt.bindString(5, blzNumber);
        }

        String bicNumber = entity.getBicNumber();
        if (bicNumber != null) {
            stmt.bindString(6, bicNumber);
        }

        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(7, createdAt.getTime());
        }

        String userIdHint = entity.getUserIdHint();
        if (userIdHint != null) {
            stmt.bindString(8, userIdHint);
        }

        String customerIdHint = entity.getCustomerIdHint();
        if (customerIdHint != null) {
            stmt.bindString(9, customerIdHint);
        }

        Long thirdPartyDataId = entity.getThirdPartyDataId();
        if (thirdPartyDataId != null) {
            stmt.bindLong(10, thirdPartyDataId);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(11, objectId);
        }
    }

    @Override
    public void attachEntity(ThirdPartyAccount entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThirdPartyAccount readEntity(Cursor cursor, int offset) {
        return new ThirdPartyAccount( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bankName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // blzNumber
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bicNumber
                cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // createdAt
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userIdHint
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // customerIdHint
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // thirdPartyDataId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // objectId
        );
    }

    @Override
    public void readEntity(Cursor cursor, ThirdPartyAccount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBankName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBlzNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBicNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUserIdHint(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCustomerIdHint(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setThirdPartyDataId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setObjectId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public Long updateKeyAfterInsert(ThirdPartyAccount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThirdPartyAccount entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
