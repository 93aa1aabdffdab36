/*
 * Maps SecuritiesPosition objects to the ten-column SECURITIES_POSITION table through a
 * greenrobot-style AbstractDao on an SQLCipher database. The static schema methods create and drop
 * the table. bindValues turns an entity into statement parameters, and readKey and the readEntity
 * pair turn cursor rows back into entities. They depend on one shared column order, in which
 * cursor column offset+k, bind parameter k+1 and Property ordinal k name the same field. They also
 * depend on a Long id that SQLite assigns on insert and updateKeyAfterInsert copies back.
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
 * DAO for table SECURITIES_POSITION.
 */
public class SecuritiesPositionDao extends AbstractDao<SecuritiesPosition, Long> {

    /**
     * Repeated as a literal inside createTable and dropTable, so a rename has to change all three.
     */
    public static final String TABLENAME = "SECURITIES_POSITION";

    /**
     * Properties of entity SecuritiesPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. Only Id
         * is flagged as the key, and each ordinal must equal the column's position in createTable.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property AccountNumber = new Property(1, String.class,
                "accountNumber", false, "ACCOUNT_NUMBER");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property FullName = new Property(3, String.class, "fullName",
                false, "FULL_NAME");
        public static final Property Value = new Property(4, Double.class, "value", false, "VALUE");
        public static final Property Currency = new Property(5, String.class, "currency",
                false, "CURRENCY");
        public static final Property Classification = new Property(6, String.class,
                "classification", false, "CLASSIFICATION");
        public static final Property ProductType = new Property(7, String.class,
                "productType", false, "PRODUCT_TYPE");
        public static final Property Wkn = new Property(8, String.class, "wkn", false, "WKN");
        public static final Property Isin = new Property(9, String.class, "isin", false, "ISIN");
    }

    /**
     * The DaoSession overload below also hands the owning session to the base class.
     */
    public SecuritiesPositionDao(final DaoConfig config) {
        super(config);
    }

    public SecuritiesPositionDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call on an existing table succeed without change; without
        // it, SQLite reports that the table already exists.
        final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        CommonUtils
                .execSql(
                        "CREATE TABLE ",
                        constraint,
                        "'SECURITIES_POSITION' ("
                                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                                "'ACCOUNT_NUMBER' TEXT," + // 1: accountNumber
                                "'NAME' TEXT," + // 2: name
                                "'FULL_NAME' TEXT," + // 3: fullName
                                "'VALUE' REAL," + // 4: value
                                "'CURRENCY' TEXT," + // 5: currency
                                "'CLASSIFICATION' TEXT," + // 6: classification
                                "'PRODUCT_TYPE' TEXT," + // 7: productType
                                "'WKN' TEXT," + // 8: wkn
                                "'ISIN' TEXT);", db); // 9: isin
    }

    /** Drops the underlying database table. */
    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        // Passes a builder started with DROP TABLE, the optional IF EXISTS clause and the quoted
        // table name, with db, to SqlStatementExecutor.appendAndExecute.
        SqlStatementExecutor.appendAndExecute(CategoryUiHelpers.newBuilder("DROP TABLE "),
                ifExists ? "IF EXISTS " : "", "'SECURITIES_POSITION'", db);
    }

    /**
     * Binds the ten fields to 1-based parameters in column order, for example value to parameter 5
     * and isin to 10. Null fields are skipped and so stored as SQL NULL.
     */
    @Override
    public void bindValues(final SQLiteStatement stmt, final SecuritiesPosition entity) {
        // Clearing earlier bindings keeps a null field from inheriting a value bound for a
        // previous entity on the same statement.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite chooses the AUTOINCREMENT key on insert.
        final Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        final String accountNumber = entity.getAccountNumber();
        if (accountNumber != null) {
            stmt.bindString(2, accountNumber);
        }

        final String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        final String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(4, fullName);
        }

        final Double value = entity.getValue();
        if (value != null) {
            stmt.bindDouble(5, value);
        }

        final String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(6, currency);
        }

        final String classification = entity.getClassification();
        if (classification != null) {
            stmt.bindString(7, classification);
        }

        final String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(8, productType);
        }

        final String wkn = entity.getWkn();
        if (wkn != null) {
            stmt.bindString(9, wkn);
        }

        final String isin = entity.getIsin();
        if (isin != null) {
            stmt.bindString(10, isin);
        }
    }

    /**
     * Null for a null entity and for one whose id is unset.
     */
    @Override
    public Long getKey(final SecuritiesPosition entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 3, the id comes
        // from column 3 and isin from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SecuritiesPosition readEntity(final Cursor cursor, final int offset) {
        // Each SQL NULL becomes a Java null. value is read with getDouble only when the column is
        // present, so a missing amount never turns into 0.0.
        final SecuritiesPosition entity = new SecuritiesPosition(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountNumber
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fullName
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // value
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currency
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // classification
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // productType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wkn
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // isin
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(final Cursor cursor, final SecuritiesPosition entity,
            final int offset) {
        // Fills an existing object from the same columns as the constructor call above and
        // overwrites every field, setting to null any field whose column holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFullName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setCurrency(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassification(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProductType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWkn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(final SecuritiesPosition entity, final long rowId) {
        // Writes the database-assigned row id back, so the object can be found by getKey and
        // updated afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Always true. SecuritiesPosition offers setters for every field, and the in-place readEntity
     * uses them.
     */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

}
