package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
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
 * DAO for table MTAN, entity MTan.
 */
public class MTanDao extends AbstractDao<MTan, Long> {

    public static final String TABLENAME = "MTAN";

    /** Properties of entity MTan; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property KontoId = new Property(3, Long.class, "kontoId", false, "KONTO_ID");
        public final static Property Identifier = new Property(4, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Nummer = new Property(5, String.class, "nummer", false, "NUMMER");
        public final static Property LastUsedDate = new Property(6, Date.class, "lastUsedDate", false, "LAST_USED_DATE");
    }

    public MTanDao(DaoConfig config) {
        super(config);
    }

    public MTanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'MTAN' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'NAME' TEXT," + //
                "'STATUS' TEXT," + //
                "'KONTO_ID' INTEGER," + //
                "'IDENTIFIER' TEXT," + //
                "'NUMMER' TEXT," + //
                "'LAST_USED_DATE' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MTAN'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, MTan entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }

        Long kontoId = entity.getKontoId();
        if (kontoId != null) {
            stmt.bindLong(4, kontoId);
        }

        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(5, identifier);
        }

        String nummer = entity.getNummer();
        if (nummer != null) {
            stmt.bindString(6, nummer);
        }

        Date lastUsedDate = entity.getLastUsedDate();
        if (lastUsedDate != null) {
            stmt.bindLong(7, lastUsedDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MTan readEntity(Cursor cursor, int offset) {
        return new MTan( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // kontoId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // identifier
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nummer
                cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // lastUsedDate
        );
    }

    @Override
    public void readEntity(Cursor cursor, MTan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKontoId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIdentifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNummer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastUsedDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
    }

    @Override
    public Long updateKeyAfterInsert(MTan entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MTan entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    private Query<MTan> konto_MTansQuery;

    /** Internal query to resolve the "mTans" to-many relationship of Konto. */
    public List<MTan> _queryKonto_MTans(Long kontoId) {
        synchronized (this) {
            if (konto_MTansQuery == null) {
                QueryBuilder<MTan> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.KontoId.eq(null));
                konto_MTansQuery = queryBuilder.build();
            }
        }
        Query<MTan> query = konto_MTansQuery.forCurrentThread();
        query.setParameter(0, kontoId);
        return query.list();
    }
}
