package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table KATEGORIE, entity Kategorie.
 */
public class KategorieDao extends ObservableAbstractDao<Kategorie, Long> {

    public static final String TABLENAME = "KATEGORIE";

    /** Properties of entity Kategorie; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Icon = new Property(1, Integer.class, "icon", false, "ICON");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property SortOrder = new Property(3, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property SystemCategory = new Property(4, Boolean.class, "systemCategory", false, "SYSTEM_CATEGORY");
        public final static Property OberKategorieId = new Property(5, Long.class, "oberKategorieId", false, "OBER_KATEGORIE_ID");
        public final static Property ObjectId = new Property(6, String.class, "objectId", false, "OBJECT_ID");
    }

    private DaoSession daoSession;

    public KategorieDao(DaoConfig config) {
        super(config);
    }

    public KategorieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'KATEGORIE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'ICON' INTEGER," + //
                "'NAME' TEXT," + //
                "'SORT_ORDER' INTEGER," + //
                "'SYSTEM_CATEGORY' INTEGER," + //
                "'OBER_KATEGORIE_ID' INTEGER," + //
                "'OBJECT_ID' TEXT UNIQUE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KATEGORIE'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Kategorie entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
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

        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(4, sortOrder);
        }

        Boolean systemCategory = entity.getSystemCategory();
        if (systemCategory != null) {
            stmt.bindLong(5, systemCategory ? 1L : 0L);
        }

        Long oberKategorieId = entity.getOberKategorieId();
        if (oberKategorieId != null) {
            stmt.bindLong(6, oberKategorieId);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(7, objectId);
        }
    }

    @Override
    public void attachEntity(Kategorie entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Kategorie readEntity(Cursor cursor, int offset) {
        return new Kategorie( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // icon
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortOrder
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // systemCategory
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // oberKategorieId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // objectId
        );
    }

    @Override
    public void readEntity(Cursor cursor, Kategorie entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSystemCategory(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setOberKategorieId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setObjectId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public Long updateKeyAfterInsert(Kategorie entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Kategorie entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
