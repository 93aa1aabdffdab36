/*
 * Maps RecurringTxRule entities to the RECURRING_TX_RULE table of a SQLCipher database and back.
 * Properties, bindValues, both readEntity methods and the CREATE TABLE statement all use the same
 * column order, 0 to 10, so a column change must touch all of them. attachEntity adds the session
 * hand-off to the entity, so its relation getters and active-entity calls can work. The deep
 * methods select a rule together with its Kategorie and Filter in one LEFT JOIN and fill the
 * entity's to-one caches from that same row. They read daoSession, which only the two-argument
 * constructor sets.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;
import de.greenrobot.dao.custom.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import unnamed.CategoryUiHelpers;
import unnamed.SqlStatementExecutor;
import unnamed.CommonUtils;

public class RecurringTxRuleDao extends ObservableAbstractDao<RecurringTxRule, Long>
{
    public static final String TABLENAME = "RECURRING_TX_RULE";


    /**
     * Each ordinal is the column's position in a cursor row; the bind index in bindValues is that
     * ordinal plus one. Only Id is flagged as the primary key and maps to the "_id" column.
     */
    public static class Properties
    {
        public final static Property Id                               = new Property( 0, Long.class, "id", true, "_id" );
        public final static Property Amount                           = new Property( 1, Double.class, "amount", false, "AMOUNT" );
        public final static Property DateOfFirstTransaction           = new Property( 2, java.util.Date.class, "dateOfFirstTransaction",
                                                                                      false, "DATE_OF_FIRST_TRANSACTION" );
        public final static Property Name                             = new Property( 3, String.class, "name", false, "NAME" );
        public final static Property Period                           = new Property( 4, Integer.class, "period", false, "PERIOD" );
        public final static Property PrognosisType                    = new Property( 5, Integer.class, "prognosisType", false,
                                                                                      "PROGNOSIS_TYPE" );
        public final static Property IsProvidedBySystem               = new Property( 6, Boolean.class, "isProvidedBySystem", false,
                                                                                      "IS_PROVIDED_BY_SYSTEM" );
        public final static Property CategoryId                       = new Property( 7, Long.class, "categoryId", false, "CATEGORY_ID" );
        public final static Property FilterId                         = new Property( 8, Long.class, "filterId", false, "FILTER_ID" );
        public final static Property SortOrder                        = new Property( 9, long.class, "sortOrder", false, "SORT_ORDER" );
        public final static Property ObjectId                         = new Property( 10, String.class, "objectId", false, "OBJECT_ID" );
    }

    /**
     * getSelectDeep, loadCurrentDeep and attachEntity dereference or pass on this field, so the
     * DAO has to be built with the two-argument constructor for them.
     */
    private DaoSession daoSession;

    public RecurringTxRuleDao( final DaoConfig config )
    {
        super( config );
    }

    /**
     * Creates the current layout by delegating to createTableV16.
     */
    public static void createTable( final net.sqlcipher.database.SQLiteDatabase db, final boolean ifNotExists )
    {
        createTableV16( db, ifNotExists );
    }

    /**
     * The AUTOINCREMENT key gives each insert a new id. SORT_ORDER is NOT NULL UNIQUE, so
     * inserting a second rule with an existing sortOrder violates the constraint. OBJECT_ID is
     * UNIQUE, but SQLite treats NULLs as distinct, so several rules may have no object id.
     */
    public static void createTableV16( final net.sqlcipher.database.SQLiteDatabase db, final boolean ifNotExists )
    {
        CommonUtils
                .execSql( "CREATE TABLE ", ifNotExists ? "IF NOT EXISTS " : "",
                          "'RECURRING_TX_RULE' (" +
                                  "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                                  "'AMOUNT' REAL," + // 1: amount
                                  "'DATE_OF_FIRST_TRANSACTION' INTEGER," + // 2: dateOfFirstTransaction
                                  "'NAME' TEXT," + // 3: name
                                  "'PERIOD' INTEGER," + // 4: period
                                  "'PROGNOSIS_TYPE' INTEGER," + // 5: prognosisType
                                  "'IS_PROVIDED_BY_SYSTEM' INTEGER," + // 6: isProvidedBySystem
                                  "'CATEGORY_ID' INTEGER," + // 7: categoryId
                                  "'FILTER_ID' INTEGER," + // 8: filterId
                                  "'SORT_ORDER' INTEGER NOT NULL UNIQUE ," + // 9: sortOrder
                                  "'OBJECT_ID' TEXT UNIQUE );",
                          db );
    }

    /**
     * Builds the table with the first nine columns only, without SORT_ORDER and OBJECT_ID.
     */
    public static void createTableV5( final SQLiteDatabase db, final boolean ifNotExists )
    {
        CommonUtils
                .execSql( "CREATE TABLE ", ifNotExists ? "IF NOT EXISTS " : "",
                          "'RECURRING_TX_RULE' (" +
                                  "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                                  "'AMOUNT' REAL," + // 1: amount
                                  "'DATE_OF_FIRST_TRANSACTION' INTEGER," + // 2: dateOfFirstTransaction
                                  "'NAME' TEXT," + // 3: name
                                  "'PERIOD' INTEGER," + // 4: period
                                  "'PROGNOSIS_TYPE' INTEGER," + // 5: prognosisType
                                  "'IS_PROVIDED_BY_SYSTEM' INTEGER," + // 6: isProvidedBySystem
                                  "'CATEGORY_ID' INTEGER," + // 7: categoryId
                                  "'FILTER_ID' INTEGER);",
                          db );
    }

    public static void dropTable( final net.sqlcipher.database.SQLiteDatabase db, final boolean ifExists )
    {
        final String sql = "DROP TABLE ";
        // The DROP TABLE prefix, the optional IF EXISTS and the quoted table name are handed
        // together with the database to be run as one statement.
        SqlStatementExecutor.appendAndExecute( CategoryUiHelpers.newBuilder( sql ), ifExists ? "IF EXISTS " : "", "'RECURRING_TX_RULE'", db );
    }

    /** @inheritdoc */
    @Override
    public void attachEntity( final RecurringTxRule entity )
    {
        super.attachEntity( entity );
        // Passes this DAO's session to the entity; with a null session the entity stays detached.
        entity.__setDaoSession( daoSession );
    }

    /** @inheritdoc */
    @Override
    public void bindValues( final SQLiteStatement stmt, final RecurringTxRule entity )
    {
        // Bindings persist on a compiled statement, so they are cleared first. Each null field is
        // then skipped and its slot stays NULL; e.g. a null name leaves parameter 4 NULL instead
        // of the previous row's name.
        stmt.clearBindings();

        final Long id = entity.getId();
        if ( id != null )
        {
            stmt.bindLong( 1, id );
        }

        final Double amount = entity.getAmount();
        if ( amount != null )
        {
            stmt.bindDouble( 2, amount );
        }

        final java.util.Date dateOfFirstTransaction = entity.getDateOfFirstTransaction();
        if ( dateOfFirstTransaction != null )
        {
            stmt.bindLong( 3, dateOfFirstTransaction.getTime() );
        }

        final String name = entity.getName();
        if ( name != null )
        {
            stmt.bindString( 4, name );
        }

        final Integer period = entity.getPeriod();
        if ( period != null )
        {
            stmt.bindLong( 5, period );
        }

        final Integer prognosisType = entity.getPrognosisType();
        if ( prognosisType != null )
        {
            stmt.bindLong( 6, prognosisType );
        }

        final Boolean isProvidedBySystem = entity.getIsProvidedBySystem();
        if ( isProvidedBySystem != null )
        {
            // Booleans are stored as 1 or 0 in an INTEGER column.
            stmt.bindLong( 7, isProvidedBySystem ? 1L : 0L );
        }

        final Long categoryId = entity.getCategoryId();
        if ( categoryId != null )
        {
            stmt.bindLong( 8, categoryId );
        }

        final Long filterId = entity.getFilterId();
        if ( filterId != null )
        {
            stmt.bindLong( 9, filterId );
        }
        // sortOrder has no null check because it is a primitive long and the column is NOT NULL.
        stmt.bindLong( 10, entity.getSortOrder() );

        final String objectId = entity.getObjectId();
        if ( objectId != null )
        {
            stmt.bindString( 11, objectId );
        }
    }

    @Override
    public Long getKey( final RecurringTxRule entity )
    {
        // A null entity yields a null key rather than an exception.
        if ( entity != null )
        {
            return entity.getId();
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean isEntityUpdateable()
    {
        return true;
    }

    /** @inheritdoc */
    @Override
    public Long readKey( final Cursor cursor, final int offset )
    {
        // The key is the first column of this table's block, so it is read at the offset itself.
        return cursor.isNull( offset + 0 ) ? null : cursor.getLong( offset + 0 );
    }

    /** @inheritdoc */
    @Override
    public RecurringTxRule readEntity( final Cursor cursor, final int offset )
    {
        // offset is where this table's columns start in the row, so the same code reads a plain
        // row or a joined deep row. Each nullable column is checked with isNull so SQL NULL
        // becomes null rather than 0. Column 6 becomes true for any nonzero value. sortOrder is
        // read directly because its column is NOT NULL.
        final RecurringTxRule entity = new RecurringTxRule(
                                                            cursor.isNull( offset + 0 ) ? null : cursor.getLong( offset + 0 ), // id
                                                            cursor.isNull( offset + 1 ) ? null : cursor.getDouble( offset + 1 ), // amount
                                                            cursor.isNull( offset + 2 ) ? null : new java.util.Date( cursor
                                                                                                                             .getLong( offset + 2 ) ), // dateOfFirstTransaction
                                                            cursor.isNull( offset + 3 ) ? null : cursor.getString( offset + 3 ), // name
                                                            cursor.isNull( offset + 4 ) ? null : cursor.getInt( offset + 4 ), // period
                                                            cursor.isNull( offset + 5 ) ? null : cursor.getInt( offset + 5 ), // prognosisType
                                                            cursor.isNull( offset + 6 ) ? null : cursor.getShort( offset + 6 ) != 0, // isProvidedBySystem
                                                            cursor.isNull( offset + 7 ) ? null : cursor.getLong( offset + 7 ), // categoryId
                                                            cursor.isNull( offset + 8 ) ? null : cursor.getLong( offset + 8 ), // filterId
                                                            cursor.getLong( offset + 9 ), // sortOrder
                                                            cursor.isNull( offset + 10 ) ? null : cursor.getString( offset + 10 ) // objectId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity( final Cursor cursor, final RecurringTxRule entity, final int offset )
    {
        // Overwrites every column field of an existing instance in the same order. Cached relation
        // objects are left untouched, but getCategory and getFilter reload if the ids read here
        // differ from their resolved keys.
        entity.setId( cursor.isNull( offset + 0 ) ? null : cursor.getLong( offset + 0 ) );
        entity.setAmount( cursor.isNull( offset + 1 ) ? null : cursor.getDouble( offset + 1 ) );
        entity.setDateOfFirstTransaction( cursor.isNull( offset + 2 ) ? null : new java.util.Date( cursor.getLong( offset + 2 )
                ) );
        entity.setName( cursor.isNull( offset + 3 ) ? null : cursor.getString( offset + 3 ) );
        entity.setPeriod( cursor.isNull( offset + 4 ) ? null : cursor.getInt( offset + 4 ) );
        entity.setPrognosisType( cursor.isNull( offset + 5 ) ? null : cursor.getInt( offset + 5 ) );
        entity.setIsProvidedBySystem( cursor.isNull( offset + 6 ) ? null : cursor.getShort( offset + 6 ) != 0 );
        entity.setCategoryId( cursor.isNull( offset + 7 ) ? null : cursor.getLong( offset + 7 ) );
        entity.setFilterId( cursor.isNull( offset + 8 ) ? null : cursor.getLong( offset + 8 ) );
        entity.setSortOrder( cursor.getLong( offset + 9 ) );
        entity.setObjectId( cursor.isNull( offset + 10 ) ? null : cursor.getString( offset + 10 ) );
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert( final RecurringTxRule entity, final long rowId )
    {
        // The SQLite row id of an AUTOINCREMENT INTEGER PRIMARY KEY table is the _id value, so it
        // is stored straight into the entity.
        entity.setId( rowId );
        return rowId;
    }

    /**
     * Deep SELECT prefix, built on first use and then reused for this DAO's lifetime.
     */
    private String selectDeep;

    public String getSelectDeep()
    {
        if ( selectDeep == null )
        {
            // Lists the rule columns under alias T, then the category columns under T0 and the
            // filter columns under T1, in the order loadCurrentDeep reads them. LEFT JOIN keeps
            // rules with no matching category or filter. The trailing space lets a WHERE clause be
            // appended directly.
            final StringBuilder builder = new StringBuilder( "SELECT " );
            SqlUtils.appendColumns( builder, "T", getAllColumns() );
            builder.append( ',' );
            SqlUtils.appendColumns( builder, "T0", daoSession.getKategorieDao().getAllColumns() );
            builder.append( ',' );
            SqlUtils.appendColumns( builder, "T1", daoSession.getFilterDao().getAllColumns() );
            builder.append( " FROM RECURRING_TX_RULE T" );
            builder.append( " LEFT JOIN KATEGORIE T0 ON T.'CATEGORY_ID'=T0.'_id'" );
            builder.append( " LEFT JOIN FILTER T1 ON T.'FILTER_ID'=T1.'_id'" );
            builder.append( ' ' );
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    public RecurringTxRule loadCurrentDeep( final Cursor cursor, final boolean lock )
    {
        // The rule's columns start at 0. If the rule has 11 columns and Kategorie has n, the
        // category block starts at 11 and the filter block at 11 + n.
        final RecurringTxRule entity = loadCurrent( cursor, 0, lock );
        int offset = getAllColumns().length;

        final Kategorie category = loadCurrentOther( daoSession.getKategorieDao(), cursor, offset );
        // setCategory stores the object and its id as the resolved key, so a later getCategory
        // does not query again. A null category here also sets categoryId to null.
        entity.setCategory( category );
        offset += daoSession.getKategorieDao().getAllColumns().length;

        final Filter filter = loadCurrentOther( daoSession.getFilterDao(), cursor, offset );
        entity.setFilter( filter );

        return entity;
    }

    public RecurringTxRule loadDeep( final Long key )
    {
        // Only a single-column primary key is supported, and a null key returns null without
        // querying.
        assertSinglePk();
        if ( key == null )
        {
            return null;
        }

        final StringBuilder builder = new StringBuilder( getSelectDeep() );
        builder.append( "WHERE " );
        SqlUtils.appendColumnsEqValue( builder, "T", getPkColumns() );
        final String sql = builder.toString();

        // The key is passed as a string selection argument for the primary-key condition appended
        // to the WHERE clause.
        final String[] keyArray = new String[] { key.toString() };
        final Cursor cursor = db.rawQuery( sql, keyArray );

        try
        {
            // No row returns null, and more than one row throws IllegalStateException with the
            // count; the finally block closes the cursor in every case.
            if ( !cursor.moveToFirst() )
            {
                return null;
            }
            else if ( !cursor.isLast() )
            {
                throw new IllegalStateException( "Expected unique result, but count was " + cursor.getCount() );
            }
            // Passes lock true because this single load holds no identity-scope lock of its own.
            return loadCurrentDeep( cursor, true );
        }
        finally
        {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new RecurringTxRule objects. */
    public List<RecurringTxRule> loadAllDeepFromCursor( final Cursor cursor )
    {
        // The list is sized to the row count up front. The identity scope is locked once for the
        // whole batch and given room for count entries, which is why each row is loaded with lock
        // false. The finally block unlocks it even if a row fails to load. An empty cursor skips
        // the locking and returns an empty list.
        final int count = cursor.getCount();
        final List<RecurringTxRule> list = new ArrayList<RecurringTxRule>( count );

        if ( cursor.moveToFirst() )
        {
            if ( identityScope != null )
            {
                identityScope.lock();
                identityScope.reserveRoom( count );
            }
            try
            {
                do
                {
                    list.add( loadCurrentDeep( cursor, false ) );
                } while ( cursor.moveToNext() );
            }
            finally
            {
                if ( identityScope != null )
                {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    public List<RecurringTxRule> loadDeepAllAndCloseCursor( final Cursor cursor )
    {
        try
        {
            return loadAllDeepFromCursor( cursor );
        }
        finally
        {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RecurringTxRule> queryDeep( final String where, final String... selectionArg )
    {
        // where is appended after the deep prefix's trailing space, so it starts with a clause
        // such as WHERE and refers to the aliases T, T0 and T1. For example, queryDeep("WHERE
        // T.'PERIOD'=?", "1") binds 1 to the placeholder.
        final Cursor cursor = db.rawQuery( getSelectDeep() + where, selectionArg );
        return loadDeepAllAndCloseCursor( cursor );
    }

    /**
     * Keeps the session, which the deep methods and attachEntity need.
     */
    public RecurringTxRuleDao( final DaoConfig config, final DaoSession daoSession )
    {
        super( config, daoSession );
        this.daoSession = daoSession;
    }

}
