package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table SYNC_EVENT, entity SyncEvent.
 */
public class SyncEventDao extends AbstractDao<SyncEvent, Long> {

    public static final String TABLENAME = "SYNC_EVENT";

    /** Properties of entity SyncEvent; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Object = new Property(1, String.class, "object", false, "OBJECT");
        public final static Property ObjectId = new Property(2, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    }

    public SyncEventDao(DaoConfig config) {
        super(config);
    }

    public SyncEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTableV18(db, ifNotExists);
    }

    /** Creates the table as schema 18 introduced it. */
    public static void createTableV18(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SYNC_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'OBJECT' TEXT," + //
                "'OBJECT_ID' TEXT NOT NULL," + //
                "'TYPE' TEXT NOT NULL," + //
                "UNIQUE (OBJECT_ID, TYPE) ON CONFLICT REPLACE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYNC_EVENT'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SyncEvent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String object = entity.getObject();
        if (object != null) {
            stmt.bindString(2, object);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(3, objectId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SyncEvent readEntity(Cursor cursor, int offset) {
        return new SyncEvent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // object
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
    }

    @Override
    public void readEntity(Cursor cursor, SyncEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public Long updateKeyAfterInsert(SyncEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SyncEvent entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
