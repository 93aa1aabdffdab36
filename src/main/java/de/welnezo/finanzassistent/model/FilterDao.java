/*
 * Maps Filter entities to rows of the FILTER table and back, in the greenDAO style of its base
 * class. Writes go through bindValues, and reads go through readKey and readEntity; all three use
 * the column order fixed by Properties and createTable. The deep methods add a LEFT JOIN on KONTO,
 * so each cursor row holds the Filter columns followed by the Konto columns. loadCurrentDeep
 * splits the row at that boundary. Deep loading needs the session, which only the two-argument
 * constructor provides.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.identityscope.IdentityScope;
import de.greenrobot.dao.custom.internal.DaoConfig;
import de.greenrobot.dao.custom.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import unnamed.CategoryUiHelpers;
import unnamed.CommonUtils;
import unnamed.SqlStatementExecutor;

public class FilterDao extends ObservableAbstractDao<Filter, Long>
{
    /**
     * Set only by the two-argument constructor. getSelectDeep and loadCurrentDeep call methods on
     * it, and attachEntity hands it to each entity.
     */
    private DaoSession daoSession;

    private String selectDeep;
    public static final String TABLENAME = "FILTER";

    /**
     * The ordinals are the cursor offsets used by readEntity. Adding one gives the statement
     * indexes used by bindValues.
     */
    public static class Properties
    {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AmountMin = new Property(1, Double.class, "amountMin", false, "AMOUNT_MIN");
        public final static Property AmountMax = new Property(2, Double.class, "amountMax", false, "AMOUNT_MAX");
        public final static Property SearchTokens = new Property(3, String.class, "searchTokens", false, "SEARCH_TOKENS");
        public final static Property SearchTokenType = new Property(4, Integer.class,
                "searchTokenType", false, "SEARCH_TOKEN_TYPE");
        public final static Property AccountId = new Property(5, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property BankContactIban = new Property(6, String.class,
                "bankContactIban", false, "BANK_CONTACT_IBAN");
    }

    public FilterDao(DaoConfig config)
    {
        super(config);
    }

    public FilterDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the ordinals in Properties, because binding and reading
        // both go by position.
        final String sql = "'FILTER' (" +//
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'AMOUNT_MIN' REAL," + // 1: amountMin
                "'AMOUNT_MAX' REAL," + // 2: amountMax
                "'SEARCH_TOKENS' TEXT," + // 3: searchTokens
                "'SEARCH_TOKEN_TYPE' INTEGER," + // 4: searchTokenType
                "'ACCOUNT_ID' INTEGER," + // 5: accountId
                "'BANK_CONTACT_IBAN' TEXT);"; // 6: bankContactIban

        CommonUtils.execSql("CREATE TABLE ", constraint, sql, db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        SqlStatementExecutor.appendAndExec(CategoryUiHelpers.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "",
                "'FILTER'", db);
    }

    @Override
    public void attachEntity(Filter entity)
    {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Filter entity)
    {
        // Clearing first matters when a statement is reused: a null field is simply not bound, so
        // without this it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Each value is bound at its property ordinal plus one, because statement parameters count
        // from 1. A null id leaves _id unbound, so SQLite assigns a new row id.
        Long id = entity.getId();
        if (id != null)
            stmt.bindLong(1, id);

        Double amountMin = entity.getAmountMin();
        if (amountMin != null)
            stmt.bindDouble(2, amountMin);

        Double amountMax = entity.getAmountMax();
        if (amountMax != null)
            stmt.bindDouble(3, amountMax);

        String searchTokens = entity.getSearchTokens();
        if (searchTokens != null)
            stmt.bindString(4, searchTokens);

        Integer searchTokenTypeId = entity.getSearchTokenTypeId();
        if (searchTokenTypeId != null)
            stmt.bindLong(5, searchTokenTypeId);

        Long accountId = entity.getAccountId();
        if (accountId != null)
            stmt.bindLong(6, accountId);

        String bankContactIban = entity.getBankContactIban();
        if (bankContactIban != null)
            stmt.bindString(7, bankContactIban);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Column 0 of the entity's block is _id. A NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Filter readEntity(Cursor cursor, int offset)
    {
        // The offset lets the same reader work on a joined row whose Filter columns do not start
        // at 0. Each column is checked for NULL first so that an empty value stays null instead of
        // being read as 0.
        Filter entity = new Filter( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // amountMin
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // amountMax
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // searchTokens
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // searchTokenTypeId
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // accountId
                cursor.isNull(offset + 6) ? null
                        : cursor.getString(offset + 6) // bankContactIban
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Filter entity, int offset)
    {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmountMin(
                cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setAmountMax(
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setSearchTokens(
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSearchTokenTypeId(
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAccountId(
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setBankContactIban(
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Filter entity)
    {
        if (entity != null)
            return entity.getId();
        else
            return null;
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Filter entity, long rowId)
    {
        // For an INTEGER PRIMARY KEY AUTOINCREMENT column, the SQLite row id is the _id value, so
        // it is stored directly as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable()
    {
        return true;
    }

    /** Loads current row as Filter and its joined entities */
    public Filter loadCurrentDeep(Cursor cursor, boolean lock)
    {
        // Filter columns start at 0 in a deep row. loadAllDeepFromCursor passes lock as false
        // because it already holds the identity-scope lock.
        Filter entity = loadCurrent(cursor, 0, lock);

        // With the 7 Filter columns, the Konto columns selected by getSelectDeep begin at offset
        // 7.
        int offset = getAllColumns().length;
        Konto account = loadCurrentOther(daoSession.getKontoDao(), cursor, offset);
        entity.setAccount(account);

        return entity;
    }

    /** A collection version of {@link #loadCurrentDeep(Cursor, boolean)} */
    public List<Filter> loadAllDeepFromCursor(Cursor cursor)
    {
        // Sizing the list to the row count avoids regrowth. An empty cursor fails moveToFirst and
        // returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<Filter> list = new ArrayList<>(count);

        if (cursor.moveToFirst())
        {
            if (identityScope != null)
            {
                // The scope is locked once for the whole batch, with room reserved for count
                // entries. The finally below releases the lock even if reading a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try
            {
                do
                {
                    list.add(loadCurrentDeep(cursor, false));
                }
                while (cursor.moveToNext());
            }
            finally
            {
                if (identityScope != null)
                {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /** Reads all available rows from the given cursor and returns a list */
    public List<Filter> loadDeepAllAndCloseCursor(Cursor cursor)
    {
        try
        {
            return loadAllDeepFromCursor(cursor);
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<Filter> queryDeep(String where, String... selectionArg)
    {
        // The where text is appended straight after the select's trailing space, so it must start
        // with a keyword such as WHERE or be empty. It should refer to Filter as T and Konto as
        // T0, with ? placeholders matched by selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /** Reads a row as a Filter object and all its joined entities. */
    public Filter loadDeep(Long id)
    {
        assertSinglePk();
        if (id == null)
        {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the primary-key comparison on alias T. The id then travels as the single string
        // argument rather than being pasted into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[1];
        keyArray[0] = id.toString();
        Cursor cursor = db.rawQuery(sql, keyArray);

        try
        {
            // No row returns null. More than one row for a primary key raises an error instead of
            // silently taking the first.
            boolean available = cursor.moveToFirst();
            if (!available)
            {
                return null;
            }
            else if (!cursor.isLast())
            {
                throw new IllegalStateException("Expected unique result, but count was "
                        + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        }
        finally
        {
            cursor.close();
        }
    }

    /*
     * Notice: Right now deep means just one join.
     */
    /** Returns a select statement including all joined entities. */
    public String getSelectDeep()
    {
        // The statement is built on first use and cached. The column order, T first and then T0,
        // is what the offset in loadCurrentDeep relies on.
        if (selectDeep == null)
        {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getKontoDao().getAllColumns());
            builder.append(" FROM FILTER T");
            // LEFT JOIN keeps filters whose ACCOUNT_ID is null or matches no Konto row; such rows
            // carry NULL Konto columns.
            builder.append(" LEFT JOIN KONTO T0 ON T.'ACCOUNT_ID'=T0.'_id'");
            // The trailing space lets queryDeep and loadDeep append their clause without merging
            // it into the join condition.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

}
