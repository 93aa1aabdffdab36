/*
 * Persists Konto account records in the KONTO table of an SQLCipher database through the base
 * class ObservableAbstractDao. Each of the 37 fields has one fixed position, and that same order
 * is used by the Properties ordinals, the column list in createTable, the 1-based statement
 * indexes in bindValues and the cursor offsets in both readEntity methods. Adding or moving a
 * column therefore means changing all of these together. Writes go through bindValues and, after
 * an insert, updateKeyAfterInsert, while reads build or refill entities from a cursor row.
 * attachEntity hands the DaoSession to each attached entity, and _queryThirdPartyAccount_Accounts
 * serves the link from a third-party account id to its Konto rows.
 */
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

import unnamed.CategoryUiHelpers;
import unnamed.SqlStatementExecutor;
import unnamed.CommonUtils;

/**
 * DAO for table "KONTO".
*/
public class KontoDao extends ObservableAbstractDao<Konto, Long> {

    /**
     * Table name of this DAO. createTable and dropTable spell 'KONTO' out literally instead of
     * reading this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "KONTO";

    /** Properties of entity Konto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, equal to the cursor offset used in readEntity
         * and one less than the bind index used in bindValues. Id is the only property flagged as
         * primary key, and it maps to the column _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bankname = new Property(1, String.class, "bankname", false, "BANKNAME");
        public final static Property Blz = new Property(2, String.class, "blz", false, "BLZ");
        public final static Property IbanNumber = new Property(3, String.class, "ibanNumber", false, "IBAN_NUMBER");
        public final static Property IconName = new Property(4, String.class, "iconName", false, "ICON_NAME");
        public final static Property ProductType = new Property(5, String.class, "productType", false, "PRODUCT_TYPE");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0. A null Boolean stays SQL NULL
         * rather than turning into false.
         */
        public final static Property IsAktiv = new Property(6, Boolean.class, "isAktiv", false, "IS_AKTIV");
        public final static Property IsLoginKonto = new Property(7, Boolean.class, "isLoginKonto", false, "IS_LOGIN_KONTO");
        public final static Property IsUsername = new Property(8, Boolean.class, "isUsername", false, "IS_USERNAME");
        public final static Property Kontoinhaber = new Property(9, String.class, "kontoinhaber", false, "KONTOINHABER");
        public final static Property KontoNr = new Property(10, String.class, "kontoNr", false, "KONTO_NR");
        public final static Property Kontotyp = new Property(11, String.class, "kontotyp", false, "KONTOTYP");
        public final static Property KreditkartenKontoNr = new Property(12, String.class, "kreditkartenKontoNr", false, "KREDITKARTEN_KONTO_NR");
        /**
         * Date properties are kept in INTEGER columns as milliseconds since the epoch, written
         * with getTime and read back with new Date(long).
         */
        public final static Property LetzteAktualisierung = new Property(13, java.util.Date.class, "letzteAktualisierung", false, "LETZTE_AKTUALISIERUNG");
        public final static Property PreviousLetzteAktualisierung = new Property(14, java.util.Date.class, "previousLetzteAktualisierung", false, "PREVIOUS_LETZTE_AKTUALISIERUNG");
        /**
         * A Short in Java stored in an INTEGER column. bindValues widens it to long, and
         * readEntity narrows it back with getShort.
         */
        public final static Property MaxTageUmsaetze = new Property(15, Short.class, "maxTageUmsaetze", false, "MAX_TAGE_UMSAETZE");
        public final static Property Name = new Property(16, String.class, "name", false, "NAME");
        /**
         * Double properties map to REAL columns and are read back with getDouble.
         */
        public final static Property Saldo = new Property(17, Double.class, "saldo", false, "SALDO");
        public final static Property SaldoKKK = new Property(18, Double.class, "saldoKKK", false, "SALDO_KKK");
        public final static Property Status = new Property(19, String.class, "status", false, "STATUS");
        /**
         * The property name order differs from its column name SORT_ORDER, since ORDER is a
         * reserved SQL keyword. Raw SQL must use SORT_ORDER, while query builders should go
         * through this Property.
         */
        public final static Property Order = new Property(20, Integer.class, "order", false, "SORT_ORDER");
        public final static Property UebLimitDauerauftrag = new Property(21, Double.class, "uebLimitDauerauftrag", false, "UEB_LIMIT_DAUERAUFTRAG");
        public final static Property UebLimitUeberweisung = new Property(22, Double.class, "uebLimitUeberweisung", false, "UEB_LIMIT_UEBERWEISUNG");
        public final static Property UebSicherheitsverfahren = new Property(23, String.class, "uebSicherheitsverfahren", false, "UEB_SICHERHEITSVERFAHREN");
        public final static Property Bic = new Property(24, String.class, "bic", false, "BIC");
        public final static Property SupportsSavingTargets = new Property(25, Boolean.class, "supportsSavingTargets", false, "SUPPORTS_SAVING_TARGETS");
        public final static Property IsActiveSavingAccount = new Property(26, Boolean.class, "isActiveSavingAccount", false, "IS_ACTIVE_SAVING_ACCOUNT");
        public final static Property IsWritable = new Property(27, Boolean.class, "isWritable", false, "IS_WRITABLE");
        public final static Property CreditLimit = new Property(28, Double.class, "creditLimit", false, "CREDIT_LIMIT");
        public final static Property TotalReservedExpenses = new Property(29, Double.class, "totalReservedExpenses", false, "TOTAL_RESERVED_EXPENSES");
        public final static Property PaymentName = new Property(30, String.class, "paymentName", false, "PAYMENT_NAME");
        public final static Property AccountId = new Property(31, String.class, "accountId", false, "ACCOUNT_ID");
        /**
         * This value is matched by _queryThirdPartyAccount_Accounts to group the accounts that
         * belong to one third-party account id.
         */
        public final static Property ThirdPartyAccountId = new Property(32, Long.class, "thirdPartyAccountId", false, "THIRD_PARTY_ACCOUNT_ID");
        /**
         * Backed by a UNIQUE column, so a second row with the same non-null objectId is rejected
         * by the database.
         */
        public final static Property ObjectId = new Property(33, String.class, "objectId", false, "OBJECT_ID");
        public final static Property IsVirtualizable = new Property(34, Boolean.class, "isVirtualizable", false, "IS_VIRTUALIZABLE");
        public final static Property Color = new Property(35, String.class, "color", false, "COLOR");
        public final static Property Category = new Property(36, String.class, "category", false, "CATEGORY");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * every entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * Built on the first relationship lookup and reused for every later one. Its creation is
     * guarded by the lock on this DAO.
     */
    private Query<Konto> thirdPartyAccount_AccountsQuery;

    /**
     * Creates a DAO without a session, which leaves daoSession null.
     */
    public KontoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session in addition to handing it to the base class, because
     * attachEntity reads this field.
     */
    public KontoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Joins the pieces into CREATE TABLE, an optional IF NOT EXISTS, and the column list, and
        // runs the result on db. Passing true lets the call succeed on a schema that already has
        // the table, while false makes a repeated call fail. _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so a row inserted without an id gets a fresh row id, and ids of deleted
        // rows are not handed out again.
        CommonUtils.execSql("CREATE TABLE ", ifNotExists ? "IF NOT EXISTS " : "", "'KONTO' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BANKNAME' TEXT," + // 1: bankname
                "'BLZ' TEXT," + // 2: blz
                "'IBAN_NUMBER' TEXT," + // 3: ibanNumber
                "'ICON_NAME' TEXT," + // 4: iconName
                "'PRODUCT_TYPE' TEXT," + // 5: productType
                "'IS_AKTIV' INTEGER," + // 6: isAktiv
                "'IS_LOGIN_KONTO' INTEGER," + // 7: isLoginKonto
                "'IS_USERNAME' INTEGER," + // 8: isUsername
                "'KONTOINHABER' TEXT," + // 9: kontoinhaber
                "'KONTO_NR' TEXT," + // 10: kontoNr
                "'KONTOTYP' TEXT," + // 11: kontotyp
                "'KREDITKARTEN_KONTO_NR' TEXT," + // 12: kreditkartenKontoNr
                "'LETZTE_AKTUALISIERUNG' INTEGER," + // 13: letzteAktualisierung
                "'PREVIOUS_LETZTE_AKTUALISIERUNG' INTEGER," + // 14: previousLetzteAktualisierung
                "'MAX_TAGE_UMSAETZE' INTEGER," + // 15: maxTageUmsaetze
                "'NAME' TEXT," + // 16: name
                "'SALDO' REAL," + // 17: saldo
                "'SALDO_KKK' REAL," + // 18: saldoKKK
                "'STATUS' TEXT," + // 19: status
                "'SORT_ORDER' INTEGER," + // 20: order
                "'UEB_LIMIT_DAUERAUFTRAG' REAL," + // 21: uebLimitDauerauftrag
                "'UEB_LIMIT_UEBERWEISUNG' REAL," + // 22: uebLimitUeberweisung
                "'UEB_SICHERHEITSVERFAHREN' TEXT," + // 23: uebSicherheitsverfahren
                "'BIC' TEXT," + // 24: bic
                "'SUPPORTS_SAVING_TARGETS' INTEGER," + // 25: supportsSavingTargets
                "'IS_ACTIVE_SAVING_ACCOUNT' INTEGER," + // 26: isActiveSavingAccount
                "'IS_WRITABLE' INTEGER," + // 27: isWritable
                "'CREDIT_LIMIT' REAL," + // 28: creditLimit
                "'TOTAL_RESERVED_EXPENSES' REAL," + // 29: totalReservedExpenses
                "'PAYMENT_NAME' TEXT," + // 30: paymentName
                "'ACCOUNT_ID' TEXT," + // 31: accountId
                "'THIRD_PARTY_ACCOUNT_ID' INTEGER," + // 32: thirdPartyAccountId
                "'OBJECT_ID' TEXT UNIQUE," + // 33: objectId
                "'IS_VIRTUALIZABLE' INTEGER," + // 34: isVirtualizable
                "'COLOR' TEXT," + // 35: color
                "'CATEGORY' TEXT);", db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Builds DROP TABLE, an optional IF EXISTS and the quoted table name, then executes it on
        // db. With ifExists false, a missing table makes the statement fail.
        SqlStatementExecutor.appendAndExec(CategoryUiHelpers.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "'KONTO'", db);
    }

    /**
     * Copies every field of entity into stmt, with bind index equal to the property ordinal plus 1
     * because SQLite parameters start at 1. Null fields are skipped rather than bound, so they are
     * written as SQL NULL. Booleans become 1 or 0, dates become epoch milliseconds, and Short and
     * Integer values are widened to long.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Konto entity) {
        // If the statement is reused for several entities, skipping this would let a null field
        // keep the value bound for the previous entity. For example, a Konto with bic null saved
        // right after one with a BIC would silently inherit that BIC.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so an insert lets the AUTOINCREMENT key choose the
        // row id, which updateKeyAfterInsert then stores back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bankname = entity.getBankname();
        if (bankname != null) {
            stmt.bindString(2, bankname);
        }
 
        String blz = entity.getBlz();
        if (blz != null) {
            stmt.bindString(3, blz);
        }
 
        String ibanNumber = entity.getIbanNumber();
        if (ibanNumber != null) {
            stmt.bindString(4, ibanNumber);
        }
 
        String iconName = entity.getIconName();
        if (iconName != null) {
            stmt.bindString(5, iconName);
        }
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(6, productType);
        }
 
        Boolean isAktiv = entity.getIsAktiv();
        if (isAktiv != null) {
            // TRUE binds 1, FALSE binds 0, and null binds nothing and stays NULL, so all three
            // states survive a round trip through readEntity.
            stmt.bindLong(7, isAktiv ? 1L: 0L);
        }
 
        Boolean isLoginKonto = entity.getIsLoginKonto();
        if (isLoginKonto != null) {
            stmt.bindLong(8, isLoginKonto ? 1L: 0L);
        }
 
        Boolean isUsername = entity.getIsUsername();
        if (isUsername != null) {
            stmt.bindLong(9, isUsername ? 1L: 0L);
        }
 
        String kontoinhaber = entity.getKontoinhaber();
        if (kontoinhaber != null) {
            stmt.bindString(10, kontoinhaber);
        }
 
        String kontoNr = entity.getKontoNr();
        if (kontoNr != null) {
            stmt.bindString(11, kontoNr);
        }
 
        String kontotyp = entity.getKontotyp();
        if (kontotyp != null) {
            stmt.bindString(12, kontotyp);
        }
 
        String kreditkartenKontoNr = entity.getKreditkartenKontoNr();
        if (kreditkartenKontoNr != null) {
            stmt.bindString(13, kreditkartenKontoNr);
        }
 
        java.util.Date letzteAktualisierung = entity.getLetzteAktualisierung();
        if (letzteAktualisierung != null) {
            // Stored as milliseconds since the epoch, so readEntity rebuilds the same instant with
            // new Date(long).
            stmt.bindLong(14, letzteAktualisierung.getTime());
        }
 
        java.util.Date previousLetzteAktualisierung = entity.getPreviousLetzteAktualisierung();
        if (previousLetzteAktualisierung != null) {
            stmt.bindLong(15, previousLetzteAktualisierung.getTime());
        }
 
        Short maxTageUmsaetze = entity.getMaxTageUmsaetze();
        if (maxTageUmsaetze != null) {
            stmt.bindLong(16, maxTageUmsaetze);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(17, name);
        }
 
        Double saldo = entity.getSaldo();
        if (saldo != null) {
            stmt.bindDouble(18, saldo);
        }
 
        Double saldoKKK = entity.getSaldoKKK();
        if (saldoKKK != null) {
            stmt.bindDouble(19, saldoKKK);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(20, status);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            // Bound to the SORT_ORDER column, the 21st in the table.
            stmt.bindLong(21, order);
        }
 
        Double uebLimitDauerauftrag = entity.getUebLimitDauerauftrag();
        if (uebLimitDauerauftrag != null) {
            stmt.bindDouble(22, uebLimitDauerauftrag);
        }
 
        Double uebLimitUeberweisung = entity.getUebLimitUeberweisung();
        if (uebLimitUeberweisung != null) {
            stmt.bindDouble(23, uebLimitUeberweisung);
        }
 
        String uebSicherheitsverfahren = entity.getUebSicherheitsverfahren();
        if (uebSicherheitsverfahren != null) {
            stmt.bindString(24, uebSicherheitsverfahren);
        }
 
        String bic = entity.getBic();
        if (bic != null) {
            stmt.bindString(25, bic);
        }
 
        Boolean supportsSavingTargets = entity.getSupportsSavingTargets();
        if (supportsSavingTargets != null) {
            stmt.bindLong(26, supportsSavingTargets ? 1L: 0L);
        }
 
        Boolean isActiveSavingAccount = entity.getIsActiveSavingAccount();
        if (isActiveSavingAccount != null) {
            stmt.bindLong(27, isActiveSavingAccount ? 1L: 0L);
        }
 
        Boolean isWritable = entity.getIsWritable();
        if (isWritable != null) {
            stmt.bindLong(28, isWritable ? 1L: 0L);
        }
 
        Double creditLimit = entity.getCreditLimit();
        if (creditLimit != null) {
            stmt.bindDouble(29, creditLimit);
        }
 
        Double totalReservedExpenses = entity.getTotalReservedExpenses();
        if (totalReservedExpenses != null) {
            stmt.bindDouble(30, totalReservedExpenses);
        }
 
        String paymentName = entity.getPaymentName();
        if (paymentName != null) {
            stmt.bindString(31, paymentName);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(32, accountId);
        }
 
        Long thirdPartyAccountId = entity.getThirdPartyAccountId();
        if (thirdPartyAccountId != null) {
            stmt.bindLong(33, thirdPartyAccountId);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            // OBJECT_ID is UNIQUE, so two entities with the same non-null objectId cannot both be
            // stored. Any number of rows may leave it null, because NULL values never collide in
            // an SQLite UNIQUE column.
            stmt.bindString(34, objectId);
        }
 
        Boolean isVirtualizable = entity.getIsVirtualizable();
        if (isVirtualizable != null) {
            stmt.bindLong(35, isVirtualizable ? 1L: 0L);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(36, color);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            // Index 37 is the last placeholder, so the binding assumes the statement lists all 37
            // columns in the createTable order.
            stmt.bindString(37, category);
        }
    }

    /**
     * Returns the primary key of entity. It returns null when the entity itself is null or when
     * its id is still null, as for a Konto that has not been inserted yet.
     */
    @Override
    public Long getKey(Konto entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads only the _id column of the row. offset is the index of the first Konto column in the
     * cursor, so Konto columns that do not start at index 0 can still be read. A NULL _id yields
     * null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Konto from the 37 columns starting at offset. It checks isNull before each
     * read, so SQL NULL becomes a Java null instead of 0, false or an empty value.
     */
    @Override
    public Konto readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order exactly, because swapping two
        // String columns here would still compile and silently mix up fields. Boolean columns use
        // getShort(...) != 0, so any non-zero value reads as true, not only 1.
        Konto entity = new Konto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bankname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // blz
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ibanNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iconName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productType
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isAktiv
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isLoginKonto
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isUsername
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // kontoinhaber
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // kontoNr
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // kontotyp
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // kreditkartenKontoNr
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // letzteAktualisierung
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // previousLetzteAktualisierung
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15), // maxTageUmsaetze
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // name
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // saldo
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // saldoKKK
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // status
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // order
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // uebLimitDauerauftrag
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // uebLimitUeberweisung
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // uebSicherheitsverfahren
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // bic
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // supportsSavingTargets
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // isActiveSavingAccount
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // isWritable
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // creditLimit
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // totalReservedExpenses
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // paymentName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // accountId
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // thirdPartyAccountId
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // objectId
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // isVirtualizable
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // color
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // category
        );
        return entity;
    }
     
    /**
     * Refills an existing Konto in place from the same 37 columns, with the same null and type
     * handling as the constructor form. Every setter is called, so a NULL column clears the
     * matching field instead of keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, Konto entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBankname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlz(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIbanNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsAktiv(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsLoginKonto(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsUsername(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setKontoinhaber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setKontoNr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setKontotyp(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setKreditkartenKontoNr(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Only SQL NULL gives a null Date. A stored 0 becomes the epoch instant itself.
        entity.setLetzteAktualisierung(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setPreviousLetzteAktualisierung(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setMaxTageUmsaetze(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15));
        entity.setName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSaldo(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setSaldoKKK(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setStatus(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOrder(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setUebLimitDauerauftrag(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setUebLimitUeberweisung(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setUebSicherheitsverfahren(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBic(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSupportsSavingTargets(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setIsActiveSavingAccount(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setIsWritable(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setCreditLimit(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setTotalReservedExpenses(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setPaymentName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAccountId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setThirdPartyAccountId(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setObjectId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setIsVirtualizable(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setColor(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCategory(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /**
     * Called after an insert with the row id chosen by SQLite. It writes that id into the entity
     * so later updates and deletes can find the row, and returns it boxed as the key. For example,
     * inserting a Konto with a null id into an empty table gives rowId 1, and getId() then returns
     * 1.
     */
    @Override
    public Long updateKeyAfterInsert(Konto entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returning true marks Konto rows as changeable through the update operations of the base
     * class.
     */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Runs the attach step of the base class first, then gives the entity the session held in
     * daoSession. With the one-argument constructor, that session is null.
     */
    @Override    
    public void attachEntity(Konto entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
    /** Internal query to resolve the "accounts" to-many relationship of ThirdPartyAccount. */
    public List<Konto> _queryThirdPartyAccount_Accounts(Long thirdPartyAccountId) {
        // Returns every Konto whose THIRD_PARTY_ACCOUNT_ID equals thirdPartyAccountId. The query
        // is created only once, under the lock on this DAO, so two threads making the first call
        // together do not both build it.
        synchronized (this) {
            if (thirdPartyAccount_AccountsQuery == null) {
                QueryBuilder<Konto> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, which setParameter replaces
                // before each run.
                queryBuilder.where(Properties.ThirdPartyAccountId.eq(null));
                thirdPartyAccount_AccountsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives an instance for the calling thread, so setting parameter 0 below
        // does not change the value another thread is about to run with.
        Query<Konto> query = thirdPartyAccount_AccountsQuery.forCurrentThread();
        query.setParameter(0, thirdPartyAccountId);
        // Runs the query and loads all matching rows at once. An id with no accounts gives an
        // empty list.
        return query.list();
    }

}
