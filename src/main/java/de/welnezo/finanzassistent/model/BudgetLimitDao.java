package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;
import de.greenrobot.dao.custom.query.Query;
import de.greenrobot.dao.custom.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table BUDGET_LIMIT, entity BudgetLimit.
 */
public class BudgetLimitDao extends ObservableAbstractDao<BudgetLimit, Long> {

    public static final String TABLENAME = "BUDGET_LIMIT";

    /** Properties of entity BudgetLimit; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, Double.class, "value", false, "VALUE");
        public final static Property CalculatedOn = new Property(2, Date.class, "calculatedOn", false, "CALCULATED_ON");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property ExternalId = new Property(4, Long.class, "externalId", false, "EXTERNAL_ID");
    }

    private DaoSession daoSession;

    public BudgetLimitDao(DaoConfig config) {
        super(config);
    }

    public BudgetLimitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'BUDGET_LIMIT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'VALUE' REAL," + //
                "'CALCULATED_ON' INTEGER," + //
                "'TYPE' INTEGER," + //
                "'EXTERNAL_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BUDGET_LIMIT'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, BudgetLimit entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Double value = entity.getValue();
        if (value != null) {
            stmt.bindDouble(2, value);
        }

        Date calculatedOn = entity.getCalculatedOn();
        if (calculatedOn != null) {
            stmt.bindLong(3, calculatedOn.getTime());
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }

        Long externalId = entity.getExternalId();
        if (externalId != null) {
            stmt.bindLong(5, externalId);
        }
    }

    @Override
    public void attachEntity(BudgetLimit entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BudgetLimit readEntity(Cursor cursor, int offset) {
        return new BudgetLimit( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // value
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // calculatedOn
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // externalId
        );
    }

    @Override
    public void readEntity(Cursor cursor, BudgetLimit entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setCalculatedOn(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setExternalId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    public Long updateKeyAfterInsert(BudgetLimit entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BudgetLimit entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    private Query<BudgetLimit> event_BudgetLimitListQuery;

    /** Internal query to resolve the "budgetLimitList" to-many relationship of Event. */
    public List<BudgetLimit> _queryEvent_BudgetLimitList(Long eventId) {
        synchronized (this) {
            if (event_BudgetLimitListQuery == null) {
                QueryBuilder<BudgetLimit> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ExternalId.eq(null), Properties.Type.eq(1));
                event_BudgetLimitListQuery = queryBuilder.build();
            }
        }
        Query<BudgetLimit> query = event_BudgetLimitListQuery.forCurrentThread();
        query.setParameter(0, eventId);
        return query.list();
    }
}
