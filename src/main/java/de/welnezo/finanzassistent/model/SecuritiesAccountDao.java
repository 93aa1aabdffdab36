/*
 * Maps SecuritiesAccount objects to rows of the SECURITIES_ACCOUNT table through a
 * greenrobot-style AbstractDao on an SQLCipher database. createTable and dropTable issue the
 * schema statements. bindValues writes an entity's 21 fields into a prepared statement, and
 * readKey and the two readEntity methods read them back from a cursor. All of these, and
 * Properties, rely on one fixed column order: cursor column offset+k, bind parameter k+1 and
 * Property ordinal k all name the same field. The key is the nullable Long id, which SQLite
 * assigns on insert and updateKeyAfterInsert stores back on the entity.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import unnamed.CategoryUiHelpers;
import unnamed.CommonUtils;
import unnamed.SqlStatementExecutor;

/**
 * Keyed by the Long id in column _id. Every other column is nullable, and Java nulls become SQL
 * NULLs in both directions.
 */
public class SecuritiesAccountDao extends AbstractDao<SecuritiesAccount, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "SECURITIES_ACCOUNT";

    /**
     * Takes a DaoConfig alone; the overload below also hands the owning DaoSession to the base
     * class.
     */
    public SecuritiesAccountDao(final DaoConfig config) {
        super(config);
    }

    public SecuritiesAccountDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Passes three pieces, with db, to CommonUtils.execSql: the CREATE TABLE prefix, the optional
     * clause and the column list. The column order here fixes the cursor positions used by readKey
     * and both readEntity methods. A column added or moved here must be matched at the same
     * position in bindValues, readEntity and Properties.
     */
    public static void createTable(final SQLiteDatabase db,
            final boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // when the table already exists is not an error; with false, SQLite rejects it in that
        // case.
        final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        CommonUtils
                .execSql(
                        "CREATE TABLE ",
                        constraint,
                        "'SECURITIES_ACCOUNT' ("
                                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
                                + "'ACCOUNT_NUMBER' TEXT," + "'ACCOUNT_HOLDER' TEXT,"
                                + "'PAYMENT_NAME' TEXT," + "'PRODUCT_NAME' TEXT,"
                                + "'PRODUCT_TYPE' TEXT," + "'BLZ' TEXT,"
                                + "'IBAN' TEXT," + "'BIC' TEXT,"
                                + "'BANK_NAME' TEXT,"
                                + "'TRANSACTION_INTERVAL_SIZE' REAL,"
                                + "'ICON_NAME' TEXT," + "'LSW_TYPE' TEXT,"
                                + "'BALANCE' REAL,"
                                + "'TOTAL_RESERVED_EXPENSES' REAL,"
                                + "'CREDIT_LIMIT' REAL,"
                                + "'REFERENCE_ACCOUNTS' TEXT,"
                                + "'SUPPORTS_SAVING_TARGETS' INTEGER,"
                                + "'SUPPORTS_ANTICIPATIONS' INTEGER,"
                                + "'WRITABLE' INTEGER,"
                                + "'HAS_TRANSACTIONS' INTEGER);", db);
    }

    /**
     * Passes a builder started with DROP TABLE, the optional IF EXISTS clause and the quoted name,
     * with db, to SqlStatementExecutor.appendAndExecute. With ifExists false, SQLite reports an
     * error when the table is missing.
     */
    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        SqlStatementExecutor.appendAndExecute(CategoryUiHelpers.newBuilder("DROP TABLE "),
                ifExists ? "IF EXISTS " : "", "'SECURITIES_ACCOUNT'", db);
    }

    /**
     * Fills 1-based parameters in table column order: id is parameter 1, accountNumber 2, and so
     * on up to hasTransactions at 21. A null field is skipped, which leaves its parameter unbound
     * and so stored as SQL NULL.
     */
    @Override
    public void bindValues(final SQLiteStatement stmt,
            final SecuritiesAccount entity) {
        // If this statement was bound before, clearing it stops a field that is null here from
        // keeping the value bound for the previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so SQLite picks a new value for the INTEGER
        // PRIMARY KEY AUTOINCREMENT column on insert.
        final Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        final String accountNumber = entity.getAccountNumber();
        if (accountNumber != null) {
            stmt.bindString(2, accountNumber);
        }

        final String accountHolder = entity.getAccountHolder();
        if (accountHolder != null) {
            stmt.bindString(3, accountHolder);
        }

        final String paymentName = entity.getPaymentName();
        if (paymentName != null) {
            stmt.bindString(4, paymentName);
        }

        final String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }

        final String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(6, productType);
        }

        final String blz = entity.getBlz();
        if (blz != null) {
            stmt.bindString(7, blz);
        }

        final String iban = entity.getIban();
        if (iban != null) {
            stmt.bindString(8, iban);
        }

        final String bic = entity.getBic();
        if (bic != null) {
            stmt.bindString(9, bic);
        }

        final String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(10, bankName);
        }

        final Double transactionIntervalSize = entity.getTransactionIntervalSize();
        if (transactionIntervalSize != null) {
            stmt.bindDouble(11, transactionIntervalSize);
        }

        final String iconName = entity.getIconName();
        if (iconName != null) {
            stmt.bindString(12, iconName);
        }

        final String lswType = entity.getLswType();
        if (lswType != null) {
            stmt.bindString(13, lswType);
        }

        // Doubles are bound as REAL. Balance, for example, goes to parameter 14 and is read back
        // from cursor column offset+13.
        final Double balance = entity.getBalance();
        if (balance != null) {
            stmt.bindDouble(14, balance);
        }

        final Double totalReservedExpenses = entity.getTotalReservedExpenses();
        if (totalReservedExpenses != null) {
            stmt.bindDouble(15, totalReservedExpenses);
        }

        final Double creditLimit = entity.getCreditLimit();
        if (creditLimit != null) {
            stmt.bindDouble(16, creditLimit);
        }

        final String referenceAccounts = entity.getReferenceAccounts();
        if (referenceAccounts != null) {
            stmt.bindString(17, referenceAccounts);
        }

        // Booleans are stored as INTEGER 1 or 0, and a null stays unbound. Each flag therefore
        // keeps three states: true, false and NULL.
        final Boolean isSupportsSavingTargets = entity.getSupportsSavingTargets();
        if (isSupportsSavingTargets != null) {
            stmt.bindLong(18, isSupportsSavingTargets ? 1 : 0);
        }

        final Boolean isSupportsAnticipations = entity.getSupportsAnticipations();
        if (isSupportsAnticipations != null) {
            stmt.bindLong(19, isSupportsAnticipations ? 1 : 0);
        }

        final Boolean isWritable = entity.getWritable();
        if (isWritable != null) {
            stmt.bindLong(20, isWritable ? 1 : 0);
        }

        final Boolean hasTransactions = entity.getHasTransactions();
        if (hasTransactions != null) {
            stmt.bindLong(21, hasTransactions ? 1 : 0);
        }
    }

    /**
     * Returns null both for a null entity and for an entity whose id has not been set yet.
     */
    @Override
    public Long getKey(final SecuritiesAccount entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * offset is the cursor column where this entity's 21 columns begin. With offset 5, the id
     * comes from column 5 and hasTransactions from column 25.
     */
    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates a new entity from the 21 columns starting at offset and passes them to the
     * constructor in table order. Each SQL NULL becomes a Java null rather than 0 or false.
     */
    @Override
    public SecuritiesAccount readEntity(final Cursor cursor, final int offset) {
        // Boolean columns are decoded as getShort != 0, so any nonzero stored value reads as true,
        // not only 1.
        final SecuritiesAccount entity = new SecuritiesAccount(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountNumber
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountHolder
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paymentName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // blz
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // iban
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bic
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bankName
                cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // transactionIntervalSize
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // iconName
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lswType
                cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // balance
                cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // totalReservedExpenses
                cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // creditLimit
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // referenceAccounts
                cursor.isNull(offset + 17) ? null : cursor.getShort(offset
                        + 17) != 0, // supportsSavingTargets
                cursor.isNull(offset + 18) ? null : cursor.getShort(offset
                        + 18) != 0, // supportsAnticipations
                cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // writable
                cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0 // hasTransactions
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the same 21 columns, in the same order as
     * the constructor call above, so an object can be refreshed in place without creating a new
     * one.
     */
    @Override
    public void readEntity(final Cursor cursor, final SecuritiesAccount entity,
            final int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountHolder(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPaymentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBlz(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIban(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBankName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTransactionIntervalSize(cursor.isNull(offset + 10) ? null : cursor
                .getDouble(offset + 10));
        entity.setIconName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLswType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBalance(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setTotalReservedExpenses(cursor.isNull(offset + 14) ? null : cursor
                .getDouble(offset + 14));
        entity.setCreditLimit(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setReferenceAccounts(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSupportsSavingTargets(cursor.isNull(offset + 17) ? null :
                cursor.getShort(offset + 17) != 0);
        entity.setSupportsAnticipations(cursor.isNull(offset + 18) ? null :
                cursor.getShort(offset + 18) != 0);
        entity.setWritable(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setHasTransactions(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
    }

    /**
     * Receives the row id SQLite assigned on insert. Storing it on the entity lets later getKey
     * calls and updates address the new row; the same value is returned as the key.
     */
    @Override
    public Long updateKeyAfterInsert(final SecuritiesAccount entity,
            final long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Always true. SecuritiesAccount has setters for every field, and the in-place readEntity
     * overload uses them.
     */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity SecuritiesAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Ordinals equal the column index relative to offset, and only Id is flagged as the
         * key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property AccountNumber = new Property(1, String.class,
                "accountNumber", false, "ACCOUNT_NUMBER");
        public static final Property AccountHolder = new Property(2, String.class,
                "accountHolder", false, "ACCOUNT_HOLDER");
        public static final Property PaymentName = new Property(3, String.class,
                "paymentName", false, "PAYMENT_NAME");
        public static final Property ProductName = new Property(4, String.class,
                "productName", false, "PRODUCT_NAME");
        public static final Property ProductType = new Property(5, String.class,
                "productType", false, "PRODUCT_TYPE");
        public static final Property Blz = new Property(6, String.class, "blz", false,
                "BLZ");
        public static final Property Iban = new Property(7, String.class, "iban", false,
                "IBAN");
        public static final Property Bic = new Property(8, String.class, "bic", false,
                "BIC");
        public static final Property BankName = new Property(9, String.class, "bankName",
                false, "BANK_NAME");
        public static final Property TransactionIntervalSize = new Property(10,
                Double.class, "transactionIntervalSize", false, "TRANSACTION_INTERVAL_SIZE");
        public static final Property IconName = new Property(11, String.class, "iconName",
                false, "ICON_NAME");
        public static final Property LswType = new Property(12, String.class, "lswType",
                false, "LSW_TYPE");
        public static final Property Balance = new Property(13, Double.class, "balance",
                false, "BALANCE");
        public static final Property TotalReservedExpenses = new Property(14,
                Double.class, "totalReservedExpenses", false, "TOTAL_RESERVED_EXPENSES");
        public static final Property CreditLimit = new Property(15, Double.class,
                "creditLimit", false, "CREDIT_LIMIT");
        public static final Property ReferenceAccounts = new Property(16, String.class,
                "referenceAccounts", false, "REFERENCE_ACCOUNTS");
        /**
         * Typed Boolean here although the column is INTEGER; bindValues and readEntity convert to
         * and from 1/0.
         */
        public static final Property SupportsSavingTargets = new Property(17,
                Boolean.class, "supportsSavingTargets", false, "SUPPORTS_SAVING_TARGETS");
        public static final Property SupportsAnticipations = new Property(18,
                Boolean.class, "supportsAnticipations", false, "SUPPORTS_ANTICIPATIONS");
        public static final Property Writable = new Property(19, Boolean.class,
                "writable", false, "WRITABLE");
        public static final Property HasTransactions = new Property(20,
                Boolean.class, "hasTransactions", false, "HAS_TRANSACTIONS");
    }

}
