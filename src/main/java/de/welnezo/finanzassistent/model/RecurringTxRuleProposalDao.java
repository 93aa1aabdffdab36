package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table RECURRING_TX_RULE_PROPOSAL, entity RecurringTxRuleProposal.
 */
public class RecurringTxRuleProposalDao extends AbstractDao<RecurringTxRuleProposal, Long> {

    public static final String TABLENAME = "RECURRING_TX_RULE_PROPOSAL";

    /** Properties of entity RecurringTxRuleProposal; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Amount = new Property(1, Double.class, "amount", false, "AMOUNT");
        public final static Property DateOfFirstTransaction = new Property(2, Date.class, "dateOfFirstTransaction", false, "DATE_OF_FIRST_TRANSACTION");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Period = new Property(4, Integer.class, "period", false, "PERIOD");
        public final static Property RejectionCount = new Property(5, Integer.class, "rejectionCount", false, "REJECTION_COUNT");
        public final static Property RejectionDate = new Property(6, Date.class, "rejectionDate", false, "REJECTION_DATE");
        public final static Property CategoryId = new Property(7, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property FilterId = new Property(8, Long.class, "filterId", false, "FILTER_ID");
    }

    private DaoSession daoSession;

    public RecurringTxRuleProposalDao(DaoConfig config) {
        super(config);
    }

    public RecurringTxRuleProposalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'RECURRING_TX_RULE_PROPOSAL' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'AMOUNT' REAL," + //
                "'DATE_OF_FIRST_TRANSACTION' INTEGER," + //
                "'NAME' TEXT," + //
                "'PERIOD' INTEGER," + //
                "'REJECTION_COUNT' INTEGER," + //
                "'REJECTION_DATE' INTEGER," + //
                "'CATEGORY_ID' INTEGER," + //
                "'FILTER_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECURRING_TX_RULE_PROPOSAL'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, RecurringTxRuleProposal entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(2, amount);
        }

        Date dateOfFirstTransaction = entity.getDateOfFirstTransaction();
        if (dateOfFirstTransaction != null) {
            stmt.bindLong(3, dateOfFirstTransaction.getTime());
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer period = entity.getPeriod();
        if (period != null) {
            stmt.bindLong(5, period);
        }

        Integer rejectionCount = entity.getRejectionCount();
        if (rejectionCount != null) {
            stmt.bindLong(6, rejectionCount);
        }

        Date rejectionDate = entity.getRejectionDate();
        if (rejectionDate != null) {
            stmt.bindLong(7, rejectionDate.getTime());
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(8, categoryId);
        }

        Long filterId = entity.getFilterId();
        if (filterId != null) {
            stmt.bindLong(9, filterId);
        }
    }

    @Override
    public void attachEntity(RecurringTxRuleProposal entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecurringTxRuleProposal readEntity(Cursor cursor, int offset) {
        return new RecurringTxRuleProposal( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // amount
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dateOfFirstTransaction
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // period
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // rejectionCount
                cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // rejectionDate
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // categoryId
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // filterId
        );
    }

    @Override
    public void readEntity(Cursor cursor, RecurringTxRuleProposal entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmount(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setDateOfFirstTransaction(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPeriod(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRejectionCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRejectionDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setCategoryId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setFilterId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    public Long updateKeyAfterInsert(RecurringTxRuleProposal entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecurringTxRuleProposal entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
