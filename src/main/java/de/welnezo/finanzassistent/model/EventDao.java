/*
 * Maps Event objects to rows of the EVENT table and back through the AbstractDao base class.
 * bindValues writes fields into a prepared statement by position, readKey and readEntity read them
 * from a cursor at an offset, and updateKeyAfterInsert stores the generated row id on the object.
 * When the DAO is built with a DaoSession, attachEntity passes that session to each attached
 * Event, which needs it for its relation lookups and for its own delete, update and refresh calls.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import unnamed.CategoryUiHelpers;
import unnamed.CommonUtils;
import unnamed.SqlStatementExecutor;

/**
 * DAO for table "EVENT".
 */
public class EventDao extends AbstractDao<Event, Long> {

    public static final String TABLENAME = "EVENT";

    /**
     * Stays null with the one-argument constructor, so attachEntity then gives entities a null
     * session and their relation getters throw DaoException.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the column order in createTable and the cursor offsets in
         * readEntity; the last argument is the SQL column name, so the key column is _id.
         */
        public final static de.greenrobot.dao.custom.Property Id = new de.greenrobot.dao.custom.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.custom.Property Icon = new de.greenrobot.dao.custom.Property(1, Integer.class, "icon", false, "ICON");
        public final static de.greenrobot.dao.custom.Property Name = new de.greenrobot.dao.custom.Property(2, String.class, "name", false, "NAME");
        public final static de.greenrobot.dao.custom.Property Start = new de.greenrobot.dao.custom.Property(3, Date.class, "start", false, "START");
        public final static de.greenrobot.dao.custom.Property End = new de.greenrobot.dao.custom.Property(4, Date.class, "end", false, "END");
    }


    public EventDao(DaoConfig config) {
        super(config);
    }
    
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'EVENT' (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // START and END are INTEGER columns holding epoch milliseconds, matching bindValues and
        // readEntity.
        CommonUtils.execSql("CREATE TABLE ", constraint, "'EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ICON' INTEGER," + // 1: icon
                "'NAME' TEXT," + // 2: name
                "'START' INTEGER," + // 3: start
                "'END' INTEGER);", db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        SqlStatementExecutor.execSql(CategoryUiHelpers.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "'EVENT'", db);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Event entity) {
        // The statement is reused across entities and a null field skips its bind, so without
        // clearing, a value from the previous entity would be written instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based while cursor offsets are 0-based, so ordinal n binds at
            // n+1; a null id leaves _id NULL and SQLite assigns the key.
            stmt.bindLong(1, id);
        }
 
        Integer icon = entity.getIcon();
        if (icon != null) {
            stmt.bindLong(2, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Date start = entity.getStart();
        if (start != null) {
            // A Date one second after the epoch is stored as 1000.
            stmt.bindLong(4, start.getTime());
        }
 
        Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(5, end.getTime());
        }
    }

    @Override
    public void attachEntity(Event entity) {
        // Entities handed out by this DAO receive the session here.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Event entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the reader work when EVENT columns start partway into a wider row; the
        // key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes null rather than 0, so a missing icon stays null instead of
        // reading as icon 0.
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // icon
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // start
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // end
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Refills an existing instance instead of creating one; every field is overwritten, so a
        // NULL column clears a value set earlier.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStart(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setEnd(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Event entity, long rowId) {
        // Writing the assigned row id back lets a later update or delete of this same object find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
    
}
