package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table SAVING_TARGET, entity SavingTarget.
 */
public class SavingTargetDao extends AbstractDao<SavingTarget, Long> {

    public static final String TABLENAME = "SAVING_TARGET";

    /** Properties of entity SavingTarget; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CloseDate = new Property(1, Date.class, "closeDate", false, "CLOSE_DATE");
        public final static Property CreateDate = new Property(2, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property MonthlyRate = new Property(4, Double.class, "monthlyRate", false, "MONTHLY_RATE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property PredefinedImageId = new Property(6, Integer.class, "predefinedImageId", false, "PREDEFINED_IMAGE_ID");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property TargetAmount = new Property(8, Double.class, "targetAmount", false, "TARGET_AMOUNT");
        public final static Property TargetDate = new Property(9, Date.class, "targetDate", false, "TARGET_DATE");
        public final static Property TargetId = new Property(10, String.class, "targetId", false, "TARGET_ID");
        public final static Property ShareProgressFeatureIntroduced = new Property(11, Boolean.class, "shareProgressFeatureIntroduced", false, "SHARE_PROGRESS_FEATURE_INTRODUCED");
        public final static Property StartingBalanceSavingTargetId = new Property(12, Long.class, "startingBalanceSavingTargetId", false, "STARTING_BALANCE_SAVING_TARGET_ID");
    }

    public SavingTargetDao(DaoConfig config) {
        super(config);
    }

    public SavingTargetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SAVING_TARGET' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'CLOSE_DATE' INTEGER," + //
                "'CREATE_DATE' INTEGER," + //
                "'IMAGE' TEXT," + //
                "'MONTHLY_RATE' REAL," + //
                "'NAME' TEXT," + //
                "'PREDEFINED_IMAGE_ID' INTEGER," + //
                "'STATUS' INTEGER," + //
                "'TARGET_AMOUNT' REAL," + //
                "'TARGET_DATE' INTEGER," + //
                "'TARGET_ID' TEXT," + //
                "'SHARE_PROGRESS_FEATURE_INTRODUCED' INTEGER," + //
                "'STARTING_BALANCE_SAVING_TARGET_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SAVING_TARGET'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SavingTarget entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date closeDate = entity.getCloseDate();
        if (closeDate != null) {
            stmt.bindLong(2, closeDate.getTime());
        }

        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(3, createDate.getTime());
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }

        Double monthlyRate = entity.getMonthlyRate();
        if (monthlyRate != null) {
            stmt.bindDouble(5, monthlyRate);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        Integer predefinedImageId = entity.getPredefinedImageId();
        if (predefinedImageId != null) {
            stmt.bindLong(7, predefinedImageId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }

        Double targetAmount = entity.getTargetAmount();
        if (targetAmount != null) {
            stmt.bindDouble(9, targetAmount);
        }

        Date targetDate = entity.getTargetDate();
        if (targetDate != null) {
            stmt.bindLong(10, targetDate.getTime());
        }

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(11, targetId);
        }

        Boolean shareProgressFeatureIntroduced = entity.getShareProgressFeatureIntroduced();
        if (shareProgressFeatureIntroduced != null) {
            stmt.bindLong(12, shareProgressFeatureIntroduced ? 1L : 0L);
        }

        Long startingBalanceSavingTargetId = entity.getStartingBalanceSavingTargetId();
        if (startingBalanceSavingTargetId != null) {
            stmt.bindLong(13, startingBalanceSavingTargetId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SavingTarget readEntity(Cursor cursor, int offset) {
        return new SavingTarget( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // closeDate
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // createDate
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // monthlyRate
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // predefinedImageId
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // targetAmount
                cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // targetDate
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // targetId
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // shareProgressFeatureIntroduced
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // startingBalanceSavingTargetId
        );
    }

    @Override
    public void readEntity(Cursor cursor, SavingTarget entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCloseDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonthlyRate(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPredefinedImageId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTargetAmount(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setTargetDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setTargetId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShareProgressFeatureIntroduced(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setStartingBalanceSavingTargetId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    @Override
    public Long updateKeyAfterInsert(SavingTarget entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SavingTarget entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
