/*
 * Maps WkBuchung objects to the WK_BUCHUNG table in a SQLCipher database: it creates and drops the
 * table, binds entity fields to statement parameters and builds entities from cursor rows. One
 * column order ties the code together: the Properties ordinals, the CREATE TABLE columns, the bind
 * indexes (ordinal plus one) and the cursor offsets must all match. The deep methods select
 * WK_BUCHUNG left-joined with KATEGORIE, so an entity and its Kategorie come from one query. These
 * methods, and the session passed to entities in attachEntity, depend on the DaoSession that only
 * the two-argument constructor stores.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.identityscope.IdentityScope;
import de.greenrobot.dao.custom.internal.DaoConfig;
import de.greenrobot.dao.custom.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import unnamed.CategoryUiHelpers;
import unnamed.SqlStatementExecutor;
import unnamed.CommonUtils;

/**
 * DAO for table "WK_BUCHUNG".
 */
public class WkBuchungDao extends AbstractDao<WkBuchung, Long> {

    /**
     * Table name, matching the one used in createTable, dropTable and the deep select.
     */
    public static final String TABLENAME = "WK_BUCHUNG";

    /**
     * Properties of entity WkBuchung.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is both the cursor offset inside a row and the bind index minus one. Id is
         * the only primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Betrag = new Property(1, Double.class, "betrag", false, "BETRAG");
        public final static Property Buchungsperiode = new Property(2, Integer.class, "buchungsperiode", false, "BUCHUNGSPERIODE");
        /**
         * Dates are stored as INTEGER milliseconds since the epoch, as bindValues and readEntity
         * show.
         */
        public final static Property Buchungstag = new Property(3, Date.class, "buchungstag", false, "BUCHUNGSTAG");
        public final static Property Prognose = new Property(4, Integer.class, "prognose", false, "PROGNOSE");
        public final static Property Gegenseite = new Property(5, String.class, "gegenseite", false, "GEGENSEITE");
        public final static Property IsAktiv = new Property(6, Boolean.class, "isAktiv", false, "IS_AKTIV");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Regex = new Property(8, String.class, "regex", false, "REGEX");
        public final static Property RegexKlartext = new Property(9, String.class, "regexKlartext", false, "REGEX_KLARTEXT");
        public final static Property SortOrder = new Property(10, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property UsedRegexOrLink = new Property(11, Boolean.class, "usedRegexOrLink", false, "USED_REGEX_OR_LINK");
        public final static Property IsSystemRegel = new Property(12, Boolean.class, "isSystemRegel", false, "IS_SYSTEM_REGEL");
        public final static Property KategorieId = new Property(13, Long.class, "kategorieId", false, "KATEGORIE_ID");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then hands entities a null
     * session.
     */
    private DaoSession daoSession;


    public WkBuchungDao(DaoConfig config) {
        super(config);
    }
    
    public WkBuchungDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so that callers can run creation repeatedly.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties order. Booleans are stored as INTEGER 0 or 1, and the
        // date as INTEGER milliseconds. _id autoincrements when it is inserted as NULL.
        CommonUtils.execSql("CREATE TABLE ", constraint, "'WK_BUCHUNG' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BETRAG' REAL," + // 1: betrag
                "'BUCHUNGSPERIODE' INTEGER," + // 2: buchungsperiode
                "'BUCHUNGSTAG' INTEGER," + // 3: buchungstag
                "'PROGNOSE' INTEGER," + // 4: prognose
                "'GEGENSEITE' TEXT," + // 5: gegenseite
                "'IS_AKTIV' INTEGER," + // 6: isAktiv
                "'NAME' TEXT," + // 7: name
                "'REGEX' TEXT," + // 8: regex
                "'REGEX_KLARTEXT' TEXT," + // 9: regexKlartext
                "'SORT_ORDER' INTEGER," + // 10: sortOrder
                "'USED_REGEX_OR_LINK' INTEGER," + // 11: usedRegexOrLink
                "'IS_SYSTEM_REGEL' INTEGER," + // 12: isSystemRegel
                "'KATEGORIE_ID' INTEGER);", // 13: kategorieId
                db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true, the statement adds IF EXISTS.
        SqlStatementExecutor.execute(CategoryUiHelpers.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "'WK_BUCHUNG'", db);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, WkBuchung entity) {
        // Clears earlier values first, because a null field skips its bind and an unbound
        // parameter is NULL. Without this, an entity with betrag null bound after one with betrag
        // 12.5 would store 12.5 again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which lets SQLite assign the autoincrement key
            // on insert.
            stmt.bindLong(1, id);
        }
 
        Double betrag = entity.getBetrag();
        if (betrag != null) {
            stmt.bindDouble(2, betrag);
        }
 
        Integer buchungsperiode = entity.getBuchungsperiode();
        if (buchungsperiode != null) {
            stmt.bindLong(3, buchungsperiode);
        }
 
        java.util.Date buchungstag = entity.getBuchungstag();
        if (buchungstag != null) {
            // Stores the Date as getTime() milliseconds; readEntity rebuilds it with new
            // Date(long).
            stmt.bindLong(4, buchungstag.getTime());
        }
 
        Integer prognose = entity.getPrognose();
        if (prognose != null) {
            stmt.bindLong(5, prognose);
        }
 
        String gegenseite = entity.getGegenseite();
        if (gegenseite != null) {
            stmt.bindString(6, gegenseite);
        }
 
        Boolean isAktiv = entity.getIsAktiv();
        if (isAktiv != null) {
            // Booleans become 1 or 0; null leaves the column NULL.
            stmt.bindLong(7, isAktiv ? 1L: 0L);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String regex = entity.getRegex();
        if (regex != null) {
            stmt.bindString(9, regex);
        }
 
        String regexKlartext = entity.getRegexKlartext();
        if (regexKlartext != null) {
            stmt.bindString(10, regexKlartext);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(11, sortOrder);
        }
 
        Boolean usedRegexOrLink = entity.getUsedRegexOrLink();
        if (usedRegexOrLink != null) {
            stmt.bindLong(12, usedRegexOrLink ? 1L: 0L);
        }
 
        Boolean isSystemRegel = entity.getIsSystemRegel();
        if (isSystemRegel != null) {
            stmt.bindLong(13, isSystemRegel ? 1L: 0L);
        }
 
        Long kategorieId = entity.getKategorieId();
        if (kategorieId != null) {
            stmt.bindLong(14, kategorieId);
        }
    }

    @Override
    public void attachEntity(WkBuchung entity) {
        // Lets the base class register the entity first, then gives the entity the session that
        // its relations and delete, update and refresh need.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WkBuchung readEntity(Cursor cursor, int offset) {
        // Arguments follow the column offsets 0 to 13. A NULL column gives null. A boolean column
        // is true for any nonzero value, so a stored 2 reads as true.
        WkBuchung entity = new WkBuchung( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // betrag
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // buchungsperiode
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // buchungstag
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // prognose
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gegenseite
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isAktiv
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // regex
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // regexKlartext
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // sortOrder
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // usedRegexOrLink
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isSystemRegel
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // kategorieId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WkBuchung entity, int offset) {
        // Overwrites every column field of an existing instance, including with nulls. The cached
        // Kategorie is not cleared, but getKategorie reloads it if kategorieId changed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBetrag(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setBuchungsperiode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBuchungstag(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setPrognose(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGegenseite(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsAktiv(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegex(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRegexKlartext(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSortOrder(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUsedRegexOrLink(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsSystemRegel(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setKategorieId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(WkBuchung entity, long rowId) {
        // The SQLite rowId becomes the entity's id, because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WkBuchung entity) {
        // A null entity has no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built once by getSelectDeep, then reused.
     */
    private String selectDeep;
    
    public String getSelectDeep() {
        if (selectDeep == null) {
            // Produces SELECT with the WK_BUCHUNG columns prefixed T, then the KATEGORIE columns
            // prefixed T0, followed by FROM and a LEFT JOIN on KATEGORIE_ID = _id and a trailing
            // space. The LEFT JOIN keeps WK_BUCHUNG rows that have no matching Kategorie, filling
            // the T0 columns with NULL.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getKategorieDao().getAllColumns());
            builder.append(" FROM WK_BUCHUNG T");
            builder.append(" LEFT JOIN KATEGORIE T0 ON T.'KATEGORIE_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
      
    public WkBuchung loadCurrentDeep(Cursor cursor, boolean lock) {
        // The WK_BUCHUNG columns come first in the deep select, so with the 14 columns of
        // Properties the Kategorie columns start at offset 14.
        WkBuchung entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Kategorie kategorie = loadCurrentOther(daoSession.getKategorieDao(), cursor, offset);
        // setKategorie also overwrites kategorieId with the Kategorie's id, or with null when no
        // Kategorie is returned, and marks it as resolved.
        entity.setKategorie(kategorie);

        return entity;    
    }
    
    /** Reads a connected entity graph. */
    public WkBuchung loadDeep(Long key) {
        // A null key returns null without running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound argument to the WHERE clause on T's primary key.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws with the row count. Exactly one row
            // is loaded with lock true.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new WkBuchung objects. */
    public List<WkBuchung> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<WkBuchung> list = new ArrayList<WkBuchung>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope stays locked for the whole loop, with room reserved for count
            // entries, so that every row is registered under one lock.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false, because the scope lock is already held here.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even when loading throws.
     */
    public List<WkBuchung> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<WkBuchung> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the join's trailing space, so it must begin with its
        // own keyword, e.g. queryDeep("WHERE T.IS_AKTIV=?", "1"). Because both tables have an _id
        // column, columns should be qualified with T or T0.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    
}
