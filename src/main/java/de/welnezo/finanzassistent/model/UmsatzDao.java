/*
 * Maps Umsatz entities to and from rows of the UMSATZ table in a SQLCipher database, and adds
 * queries for related rows on top of ObservableAbstractDao. Writes go through bindValues, which
 * binds each field to the statement parameter numbered by its Properties ordinal plus one. Reads
 * go through the readEntity overloads, which take each column at the cursor offset plus the same
 * ordinal. Six to-many lookups each build a filtered query once under the DAO's lock and then
 * reuse it with a new parameter. The deep loaders join seven referenced tables in one SELECT and
 * split each result row by column offsets, so the join's column order must match the offset walk
 * in loadCurrentDeep.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;
import de.greenrobot.dao.custom.internal.SqlUtils;
import de.greenrobot.dao.custom.query.Query;
import de.greenrobot.dao.custom.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import unnamed.CategoryUiHelpers;
import unnamed.SqlStatementExecutor;
import unnamed.VoucherStateKt;
import unnamed.CommonUtils;

/**
 * DAO for table "UMSATZ".
*/
public class UmsatzDao extends ObservableAbstractDao<Umsatz, Long> {

    /**
     * Table name for this entity; the SQL strings in createTable, dropTable and getSelectDeep
     * spell 'UMSATZ' out instead of reading this constant, so a rename must touch all of them.
     */
    public static final String TABLENAME = "UMSATZ";

    /**
     * Properties of entity Umsatz.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 28 follow the column order in createTable and the cursor positions
         * read by readEntity. Column n is bound at statement index n + 1; for example Betrag,
         * ordinal 1, is bound at index 2. Id is the only property flagged as primary key and maps
         * to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Betrag = new Property(1, Double.class, "betrag", false, "BETRAG");
        public final static Property Buchungsdetails = new Property(2, String.class, "buchungsdetails", false, "BUCHUNGSDETAILS");
        /**
         * Date properties are stored as INTEGER columns holding epoch milliseconds, as bindValues
         * and readEntity show.
         */
        public final static Property Buchungstag = new Property(3, Date.class, "buchungstag", false, "BUCHUNGSTAG");
        public final static Property ImportDatum = new Property(4, Date.class, "importDatum", false, "IMPORT_DATUM");
        public final static Property Notiz = new Property(5, String.class, "notiz", false, "NOTIZ");
        public final static Property Ordnungsnummer = new Property(6, Double.class, "ordnungsnummer", false, "ORDNUNGSNUMMER");
        public final static Property Saldo = new Property(7, Double.class, "saldo", false, "SALDO");
        public final static Property SearchString = new Property(8, String.class, "searchString", false, "SEARCH_STRING");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and read back as true when the stored
         * short is non-zero.
         */
        public final static Property TeilbuchungRest = new Property(9, Boolean.class, "teilbuchungRest", false, "TEILBUCHUNG_REST");
        public final static Property Umsatzart = new Property(10, String.class, "umsatzart", false, "UMSATZART");
        public final static Property UmsatzIOB = new Property(11, Boolean.class, "umsatzIOB", false, "UMSATZ_IOB");
        public final static Property UmsatzTitel = new Property(12, String.class, "umsatzTitel", false, "UMSATZ_TITEL");
        public final static Property Wertstellung = new Property(13, Date.class, "wertstellung", false, "WERTSTELLUNG");
        public final static Property CategorizationMode = new Property(14, Integer.class, "categorizationMode", false, "CATEGORIZATION_MODE");
        public final static Property IsReturnableDirectDebit = new Property(15, Boolean.class, "isReturnableDirectDebit", false, "IS_RETURNABLE_DIRECT_DEBIT");
        public final static Property UniqueId = new Property(16, String.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property BankkontaktId = new Property(17, Long.class, "bankkontaktId", false, "BANKKONTAKT_ID");
        public final static Property OriginalbuchungId = new Property(18, Long.class, "originalbuchungId", false, "ORIGINALBUCHUNG_ID");
        public final static Property TeilbuchungId = new Property(19, Long.class, "teilbuchungId", false, "TEILBUCHUNG_ID");
        public final static Property KategorieId = new Property(20, Long.class, "kategorieId", false, "KATEGORIE_ID");
        public final static Property KontoId = new Property(21, Long.class, "kontoId", false, "KONTO_ID");
        public final static Property WkBuchungId = new Property(22, Long.class, "wkBuchungId", false, "WK_BUCHUNG_ID");
        public final static Property RecurringTxRuleId = new Property(23, Long.class, "recurringTxRuleId", false, "RECURRING_TX_RULE_ID");
        public final static Property EventId = new Property(24, Long.class, "eventId", false, "EVENT_ID");
        public final static Property SavingTargetId = new Property(25, Long.class, "savingTargetId", false, "SAVING_TARGET_ID");
        public final static Property ImportLoginCount = new Property(26, Integer.class, "importLoginCount", false, "IMPORT_LOGIN_COUNT");
        public final static Property IsNew = new Property(27, Boolean.class, "isNew", false, "IS_NEW");
        /**
         * OBJECT_ID is the only column created with a UNIQUE constraint, so SQLite rejects a
         * second row carrying the same non-null objectId.
         */
        public final static Property ObjectId = new Property(28, String.class, "objectId", false, "OBJECT_ID");
    }

    /**
     * Session handed to attached entities and used by the deep loaders to reach the other DAOs;
     * only the two-argument constructor sets it.
     */
    private DaoSession daoSession;

    /**
     * Cached to-many queries, each built on first use inside synchronized(this) and then reused
     * with a new parameter on every call.
     */
    private Query<Umsatz> event_UmsaetzeQuery;
    private Query<Umsatz> kategorie_UmsaetzeQuery;
    private Query<Umsatz> konto_UmsaetzeQuery;
    private Query<Umsatz> savingTarget_TransactionsQuery;
    private Query<Umsatz> umsatz_TeilbuchungenQuery;
    private Query<Umsatz> wkBuchung_UmsaetzeQuery;

    /**
     * Deep SELECT prefix, built lazily by getSelectDeep and reused by loadDeep and queryDeep.
     */
    private String selectDeep;

    public UmsatzDao(DaoConfig config) {
        // Leaves daoSession null, so attachEntity passes null to entities and the deep loaders
        // cannot resolve the related DAOs.
        super(config);
    }
    
    public UmsatzDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Prefix, optional IF NOT EXISTS clause and column list are handed to CommonUtils.execSql
        // together with db. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it
        // NULL gets a new, never reused rowid from SQLite.
        CommonUtils.execSql("CREATE TABLE ", constraint, "'UMSATZ' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BETRAG' REAL," + // 1: betrag
                "'BUCHUNGSDETAILS' TEXT," + // 2: buchungsdetails
                "'BUCHUNGSTAG' INTEGER," + // 3: buchungstag
                "'IMPORT_DATUM' INTEGER," + // 4: importDatum
                "'NOTIZ' TEXT," + // 5: notiz
                "'ORDNUNGSNUMMER' REAL," + // 6: ordnungsnummer
                "'SALDO' REAL," + // 7: saldo
                "'SEARCH_STRING' TEXT," + // 8: searchString
                "'TEILBUCHUNG_REST' INTEGER," + // 9: teilbuchungRest
                "'UMSATZART' TEXT," + // 10: umsatzart
                "'UMSATZ_IOB' INTEGER," + // 11: umsatzIOB
                "'UMSATZ_TITEL' TEXT," + // 12: umsatzTitel
                "'WERTSTELLUNG' INTEGER," + // 13: wertstellung
                "'CATEGORIZATION_MODE' INTEGER," + // 14: categorizationMode
                "'IS_RETURNABLE_DIRECT_DEBIT' INTEGER," + // 15: isReturnableDirectDebit
                "'UNIQUE_ID' TEXT," + // 16: uniqueId
                "'BANKKONTAKT_ID' INTEGER," + // 17: bankkontaktId
                "'ORIGINALBUCHUNG_ID' INTEGER," + // 18: originalbuchungId
                "'TEILBUCHUNG_ID' INTEGER," + // 19: teilbuchungId
                "'KATEGORIE_ID' INTEGER," + // 20: kategorieId
                "'KONTO_ID' INTEGER," + // 21: kontoId
                "'WK_BUCHUNG_ID' INTEGER," + // 22: wkBuchungId
                "'RECURRING_TX_RULE_ID' INTEGER," + // 23: recurringTxRuleId
                "'EVENT_ID' INTEGER," + // 24: eventId
                "'SAVING_TARGET_ID' INTEGER," + // 25: savingTargetId
                "'IMPORT_LOGIN_COUNT' INTEGER," + // 26: importLoginCount
                "'IS_NEW' INTEGER," + // 27: isNew
                "'OBJECT_ID' TEXT UNIQUE );", // 28: objectId
        db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQLite error; with true, that case
        // is silently ignored.
        SqlStatementExecutor.appendAndExecute(CategoryUiHelpers.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "'UMSATZ'", db);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, Umsatz entity) {
        // The statement is reused across entities, so earlier values are cleared first; any field
        // that is null below then stays unbound and is written as SQL NULL instead of keeping a
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which lets SQLite assign the key on insert;
            // updateKeyAfterInsert then copies that rowid back into the entity.
            stmt.bindLong(1, id);
        }
 
        Double betrag = entity.getBetrag();
        if (betrag != null) {
            stmt.bindDouble(2, betrag);
        }
 
        String buchungsdetails = entity.getBuchungsdetails();
        if (buchungsdetails != null) {
            stmt.bindString(3, buchungsdetails);
        }
 
        Date buchungstag = entity.getBuchungstag();
        if (buchungstag != null) {
            // Dates are written as getTime() milliseconds; readEntity rebuilds them with new
            // Date(long), so the millisecond value survives the round trip unchanged.
            stmt.bindLong(4, buchungstag.getTime());
        }
 
        Date importDatum = entity.getImportDatum();
        if (importDatum != null) {
            stmt.bindLong(5, importDatum.getTime());
        }
 
        String notiz = entity.getNotiz();
        if (notiz != null) {
            stmt.bindString(6, notiz);
        }
 
        Double ordnungsnummer = entity.getOrdnungsnummer();
        if (ordnungsnummer != null) {
            stmt.bindDouble(7, ordnungsnummer);
        }
 
        Double saldo = entity.getSaldo();
        if (saldo != null) {
            stmt.bindDouble(8, saldo);
        }
 
        String searchString = entity.getSearchString();
        if (searchString != null) {
            stmt.bindString(9, searchString);
        }
 
        Boolean teilbuchungRest = entity.getTeilbuchungRest();
        if (teilbuchungRest != null) {
            // Booleans become 1L or 0L; for example true is stored as 1 and reads back as true
            // because getShort returns 1, which is non-zero.
            stmt.bindLong(10, teilbuchungRest ? 1L: 0L);
        }
 
        String umsatzart = entity.getUmsatzart();
        if (umsatzart != null) {
            stmt.bindString(11, umsatzart);
        }
 
        Boolean umsatzIOB = entity.getUmsatzIOB();
        if (umsatzIOB != null) {
            stmt.bindLong(12, umsatzIOB ? 1L: 0L);
        }
 
        String umsatzTitel = entity.getUmsatzTitel();
        if (umsatzTitel != null) {
            stmt.bindString(13, umsatzTitel);
        }
 
        Date wertstellung = entity.getWertstellung();
        if (wertstellung != null) {
            stmt.bindLong(14, wertstellung.getTime());
        }
 
        // The getter is named getCategorizationModeId but fills the CATEGORIZATION_MODE column at
        // index 15, matching ordinal 14.
        Integer categorizationMode = entity.getCategorizationModeId();
        if (categorizationMode != null) {
            stmt.bindLong(15, categorizationMode);
        }
 
        Boolean isReturnableDirectDebit = entity.getIsReturnableDirectDebit();
        if (isReturnableDirectDebit != null) {
            stmt.bindLong(16, isReturnableDirectDebit ? 1L: 0L);
        }
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(17, uniqueId);
        }
 
        Long bankkontaktId = entity.getBankkontaktId();
        if (bankkontaktId != null) {
            stmt.bindLong(18, bankkontaktId);
        }
 
        Long originalbuchungId = entity.getOriginalbuchungId();
        if (originalbuchungId != null) {
            stmt.bindLong(19, originalbuchungId);
        }
 
        Long teilbuchungId = entity.getTeilbuchungId();
        if (teilbuchungId != null) {
            stmt.bindLong(20, teilbuchungId);
        }
 
        Long kategorieId = entity.getKategorieId();
        if (kategorieId != null) {
            stmt.bindLong(21, kategorieId);
        }
 
        Long kontoId = entity.getKontoId();
        if (kontoId != null) {
            stmt.bindLong(22, kontoId);
        }
 
        Long wkBuchungId = entity.getWkBuchungId();
        if (wkBuchungId != null) {
            stmt.bindLong(23, wkBuchungId);
        }
 
        Long recurringTxRuleId = entity.getRecurringTxRuleId();
        if (recurringTxRuleId != null) {
            stmt.bindLong(24, recurringTxRuleId);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(25, eventId);
        }
 
        Long savingTargetId = entity.getSavingTargetId();
        if (savingTargetId != null) {
            stmt.bindLong(26, savingTargetId);
        }
 
        Integer importLoginCount = entity.getImportLoginCount();
        if (importLoginCount != null) {
            stmt.bindLong(27, importLoginCount);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(28, isNew ? 1L: 0L);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            // Index 29 is the last parameter and matches ordinal 28, so the statement used here
            // must name all 29 columns in the Properties order.
            stmt.bindString(29, objectId);
        }
    }

    @Override
    public void attachEntity(Umsatz entity) {
        // The superclass attach runs first, then the entity receives this DAO's session so it can
        // reach other DAOs through it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment at offset; a NULL there yields a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Umsatz readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 29 consecutive columns starting at offset. The constructor
        // arguments must stay in Properties order, because each one is read by position and not by
        // column name.
        Umsatz entity = new Umsatz( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // betrag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // buchungsdetails
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // buchungstag
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // importDatum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // notiz
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // ordnungsnummer
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // saldo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // searchString
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // teilbuchungRest
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // umsatzart
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // umsatzIOB
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // umsatzTitel
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // wertstellung
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // categorizationMode
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isReturnableDirectDebit
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // uniqueId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // bankkontaktId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // originalbuchungId
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // teilbuchungId
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // kategorieId
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // kontoId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // wkBuchungId
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // recurringTxRuleId
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // eventId
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // savingTargetId
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // importLoginCount
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // isNew
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // objectId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Umsatz entity, int offset) {
        // Overwrites every field of an existing instance from the same column layout as the
        // constructor-based overload. A NULL column sets the field to null rather than keeping its
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBetrag(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setBuchungsdetails(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBuchungstag(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setImportDatum(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setNotiz(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrdnungsnummer(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSaldo(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setSearchString(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTeilbuchungRest(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUmsatzart(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUmsatzIOB(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setUmsatzTitel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWertstellung(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setCategorizationModeId(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsReturnableDirectDebit(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setUniqueId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBankkontaktId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setOriginalbuchungId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setTeilbuchungId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setKategorieId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setKontoId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setWkBuchungId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setRecurringTxRuleId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setEventId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setSavingTargetId(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setImportLoginCount(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setIsNew(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setObjectId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Umsatz entity, long rowId) {
        // Stores the SQLite rowid assigned on insert as the entity's id and returns it boxed, so
        // the caller sees the same key the row received.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Umsatz entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Returning true marks entities of this type as updatable through this DAO.
        return true;
    }
    
    

    /** Internal query to resolve the "event_Umsaetze" to-many relationship of Event. */
    public List<Umsatz> _queryEvent_Umsaetze(Long eventId) {
        // The lock guards only the lazy build, so two threads cannot both create the cached query.
        // Each call after that skips the block's body.
        synchronized (this) {
            if (event_UmsaetzeQuery == null) {
                QueryBuilder<Umsatz> queryBuilder = queryBuilder();
                // eq(null) is a placeholder condition on EVENT_ID. Its parameter 0 is overwritten
                // with the real id on every call, so the built query can be shared.
                queryBuilder.where(Properties.EventId.eq(null));
                event_UmsaetzeQuery = queryBuilder.build();
            }
        }
        // The parameter is set on the query returned by forCurrentThread, not on the cached field.
        // Because of this, the value is not written into the instance that all callers share.
        Query<Umsatz> query = event_UmsaetzeQuery.forCurrentThread();
        // Passing a null eventId sets the parameter to null. In SQL, "= NULL" matches no rows, so
        // that call returns an empty list.
        query.setParameter(0, eventId);
        return query.list();
    }

    /** Internal query to resolve the "kategorie_Umsaetze" to-many relationship of Kategorie. */
    public List<Umsatz> _queryKategorie_Umsaetze(Long kategorieId) {
        synchronized (this) {
            if (kategorie_UmsaetzeQuery == null) {
                QueryBuilder<Umsatz> queryBuilder = queryBuilder();
                // Same lazy, cached pattern as _queryEvent_Umsaetze, here filtering on
                // KATEGORIE_ID with no ordering.
                queryBuilder.where(Properties.KategorieId.eq(null));
                kategorie_UmsaetzeQuery = queryBuilder.build();
            }
        }
        Query<Umsatz> query = kategorie_UmsaetzeQuery.forCurrentThread();
        query.setParameter(0, kategorieId);
        return query.list();
    }

    /** Internal query to resolve the "konto_Umsaetze" to-many relationship of Konto. */
    public List<Umsatz> _queryKonto_Umsaetze(Long kontoId) {
        synchronized (this) {
            if (konto_UmsaetzeQuery == null) {
                QueryBuilder<Umsatz> queryBuilder = queryBuilder();
                // Only this relation is sorted: ascending by BUCHUNGSTAG, and rows with the same
                // BUCHUNGSTAG are then ordered by ORDNUNGSNUMMER.
                queryBuilder.where(Properties.KontoId.eq(null)).orderAsc(Properties.Buchungstag,Properties.Ordnungsnummer);
                konto_UmsaetzeQuery = queryBuilder.build();
            }
        }
        Query<Umsatz> query = konto_UmsaetzeQuery.forCurrentThread();
        query.setParameter(0, kontoId);
        return query.list();
    }

    /** Internal query to resolve the "savingTarget_Transactions" to-many relationship of SavingTarget. */
    public List<Umsatz> _querySavingTarget_Transactions(Long savingTargetId) {
        synchronized (this) {
            if (savingTarget_TransactionsQuery == null) {
                QueryBuilder<Umsatz> queryBuilder = queryBuilder();
                // Filters on SAVING_TARGET_ID; the result has no defined order because no orderAsc
                // is added.
                queryBuilder.where(Properties.SavingTargetId.eq(null));
                savingTarget_TransactionsQuery = queryBuilder.build();
            }
        }
        Query<Umsatz> query = savingTarget_TransactionsQuery.forCurrentThread();
        query.setParameter(0, savingTargetId);
        return query.list();
    }

    /** Internal query to resolve the "umsatz_Teilbuchungen" to-many relationship of Umsatz. */
    public List<Umsatz> _queryUmsatz_Teilbuchungen(Long umsatzId) {
        synchronized (this) {
            if (umsatz_TeilbuchungenQuery == null) {
                QueryBuilder<Umsatz> queryBuilder = queryBuilder();
                // Self-relation: returns the Umsatz rows whose TEILBUCHUNG_ID equals the given
                // umsatzId. This is why the parameter is named after the parent Umsatz.
                queryBuilder.where(Properties.TeilbuchungId.eq(null));
                umsatz_TeilbuchungenQuery = queryBuilder.build();
            }
        }
        Query<Umsatz> query = umsatz_TeilbuchungenQuery.forCurrentThread();
        query.setParameter(0, umsatzId);
        return query.list();
    }

    /** Internal query to resolve the "wkBuchung_Umsaetze" to-many relationship of WkBuchung. */
    public List<Umsatz> _queryWkBuchung_Umsaetze(Long wkBuchungId) {
        synchronized (this) {
            if (wkBuchung_UmsaetzeQuery == null) {
                QueryBuilder<Umsatz> queryBuilder = queryBuilder();
                // Filters on WK_BUCHUNG_ID with the same build-once, set-parameter-per-call steps
                // as the other relation queries.
                queryBuilder.where(Properties.WkBuchungId.eq(null));
                wkBuchung_UmsaetzeQuery = queryBuilder.build();
            }
        }
        Query<Umsatz> query = wkBuchung_UmsaetzeQuery.forCurrentThread();
        query.setParameter(0, wkBuchungId);
        return query.list();
    }

    /**
     * Requires a DAO made with the two-argument constructor, since it reads daoSession to reach
     * the other DAOs.
     */
    public String getSelectDeep() {
        // Built on first call and cached. The column lists of the other DAOs are read at that
        // moment, so later calls reuse exactly that text.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column groups are appended in the fixed order T, T0 to T6. loadCurrentDeep walks its
            // offsets in the same order, so reordering either one misaligns every related entity.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBankkontaktDao().getAllColumns());
            builder.append(',');
            // T1 is the UMSATZ table joined to itself on ORIGINALBUCHUNG_ID, so one row also
            // carries the full referenced booking.
            SqlUtils.appendColumns(builder, "T1", daoSession.getUmsatzDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getKategorieDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getKontoDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getWkBuchungDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getRecurringTxRuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getEventDao().getAllColumns());
            builder.append(" FROM UMSATZ T");
            // LEFT JOINs keep the main row when a foreign key is NULL or points to no row; the
            // joined columns are then all NULL. TEILBUCHUNG_ID and SAVING_TARGET_ID are not joined
            // here.
            builder.append(" LEFT JOIN BANKKONTAKT T0 ON T.'BANKKONTAKT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN UMSATZ T1 ON T.'ORIGINALBUCHUNG_ID'=T1.'_id'");
            builder.append(" LEFT JOIN KATEGORIE T2 ON T.'KATEGORIE_ID'=T2.'_id'");
            VoucherStateKt.appendFour(builder, " LEFT JOIN KONTO T3 ON T.'KONTO_ID'=T3.'_id'",
                    " LEFT JOIN WK_BUCHUNG T4 ON T.'WK_BUCHUNG_ID'=T4.'_id'",
                    " LEFT JOIN RECURRING_TX_RULE T5 ON T.'RECURRING_TX_RULE_ID'=T5.'_id'",
                    " LEFT JOIN EVENT T6 ON T.'EVENT_ID'=T6.'_id'");
            // The trailing space lets loadDeep and queryDeep append their clause directly without
            // adding a separator.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    public Umsatz loadCurrentDeep(Cursor cursor, boolean lock) {
        // The main entity occupies columns 0 to getAllColumns().length - 1. loadCurrent is given
        // the caller's lock flag, while the related entities go through loadCurrentOther.
        Umsatz entity = loadCurrent(cursor, 0, lock);
        // Each related block starts where the previous one ends. For example, if this DAO reports
        // 29 columns, Bankkontakt starts at 29, and the next offset is 29 plus the Bankkontakt
        // column count.
        int offset = getAllColumns().length;

        Bankkontakt bankkontakt = loadCurrentOther(daoSession.getBankkontaktDao(), cursor, offset);
        entity.setBankkontakt(bankkontakt);
        offset += daoSession.getBankkontaktDao().getAllColumns().length;

        // The original booking is read with this same DAO type from the T1 block. The offset step
        // therefore adds the Umsatz column count a second time.
        Umsatz originalbuchung = loadCurrentOther(daoSession.getUmsatzDao(), cursor, offset);
        entity.setOriginalbuchung(originalbuchung);
        offset += daoSession.getUmsatzDao().getAllColumns().length;

        Kategorie kategorie = loadCurrentOther(daoSession.getKategorieDao(), cursor, offset);
        entity.setKategorie(kategorie);
        offset += daoSession.getKategorieDao().getAllColumns().length;

        Konto konto = loadCurrentOther(daoSession.getKontoDao(), cursor, offset);
        entity.setKonto(konto);
        offset += daoSession.getKontoDao().getAllColumns().length;

        WkBuchung wkBuchung = loadCurrentOther(daoSession.getWkBuchungDao(), cursor, offset);
        entity.setWkBuchung(wkBuchung);
        offset += daoSession.getWkBuchungDao().getAllColumns().length;

        RecurringTxRule recurringTxRule = loadCurrentOther(daoSession.getRecurringTxRuleDao(), cursor, offset);
        entity.setRecurringTxRule(recurringTxRule);
        offset += daoSession.getRecurringTxRuleDao().getAllColumns().length;

        // Event is the last block, so no offset is advanced after it.
        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
        entity.setEvent(event);

        return entity;    
    }
    
    public Umsatz loadDeep(Long key) {
        // The lookup assumes a single-column primary key; the check runs before the null test, so
        // it applies even for a null key.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // The WHERE clause compares T's primary key column with a bound argument. The key is
        // passed as its decimal string, for example 42L becomes "42".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null. If the first row is not also the last, more than one
            // row matched, and the exception reports the full count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loads with lock true because this single row is read outside the lock that
            // loadAllDeepFromCursor holds for batch reads.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Umsatz objects. */
    public List<Umsatz> loadAllDeepFromCursor(Cursor cursor) {
        // For an empty cursor the list has capacity 0, moveToFirst fails, and the identity scope
        // is never locked, so an empty list is returned.
        int count = cursor.getCount();
        List<Umsatz> list = new ArrayList<Umsatz>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for count rows
                // up front. This is why each row is then loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally, so the scope is released even if reading a row
                // throws partway through the batch.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Unlike loadAllDeepFromCursor, this closes the cursor it is given, even when loading fails.
     */
    public List<Umsatz> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Umsatz> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the deep SELECT, so callers must include the
        // WHERE keyword. Columns must be qualified, for example T.'KONTO_ID', because the joined
        // tables share names such as '_id'. Arguments bind to its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
