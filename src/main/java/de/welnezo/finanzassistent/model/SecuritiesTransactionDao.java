package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table SECURITIES_TRANSACTION, entity SecuritiesTransaction.
 */
public class SecuritiesTransactionDao extends AbstractDao<SecuritiesTransaction, Long> {

    public static final String TABLENAME = "SECURITIES_TRANSACTION";

    /** Properties of entity SecuritiesTransaction; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountNumber = new Property(1, String.class, "accountNumber", false, "ACCOUNT_NUMBER");
        public final static Property Quantity = new Property(2, Integer.class, "quantity", false, "QUANTITY");
        public final static Property BookingDate = new Property(3, Date.class, "bookingDate", false, "BOOKING_DATE");
        public final static Property DepotSalesPositionType = new Property(4, String.class, "depotSalesPositionType", false, "DEPOT_SALES_POSITION_TYPE");
        public final static Property ExecCurrency = new Property(5, String.class, "execCurrency", false, "EXEC_CURRENCY");
        public final static Property ExecQuote = new Property(6, Integer.class, "execQuote", false, "EXEC_QUOTE");
        public final static Property Isin = new Property(7, String.class, "isin", false, "ISIN");
        public final static Property Price = new Property(8, Double.class, "price", false, "PRICE");
        public final static Property ShortDescription = new Property(9, String.class, "shortDescription", false, "SHORT_DESCRIPTION");
        public final static Property TransactionId = new Property(10, String.class, "transactionId", false, "TRANSACTION_ID");
    }

    public SecuritiesTransactionDao(DaoConfig config) {
        super(config);
    }

    public SecuritiesTransactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SECURITIES_TRANSACTION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'ACCOUNT_NUMBER' TEXT," + //
                "'QUANTITY' INTEGER," + //
                "'BOOKING_DATE' INTEGER," + //
                "'DEPOT_SALES_POSITION_TYPE' TEXT," + //
                "'EXEC_CURRENCY' TEXT," + //
                "'EXEC_QUOTE' INTEGER," + //
                "'ISIN' TEXT," + //
                "'PRICE' REAL," + //
                "'SHORT_DESCRIPTION' TEXT," + //
                "'TRANSACTION_ID' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SECURITIES_TRANSACTION'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SecuritiesTransaction entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountNumber = entity.getAccountNumber();
        if (accountNumber != null) {
            stmt.bindString(2, accountNumber);
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(3, quantity);
        }

        Date bookingDate = entity.getBookingDate();
        if (bookingDate != null) {
            stmt.bindLong(4, bookingDate.getTime());
        }

        String depotSalesPositionType = entity.getDepotSalesPositionType();
        if (depotSalesPositionType != null) {
            stmt.bindString(5, depotSalesPositionType);
        }

        String execCurrency = entity.getExecCurrency();
        if (execCurrency != null) {
            stmt.bindString(6, execCurrency);
        }

        Integer execQuote = entity.getExecQuote();
        if (execQuote != null) {
            stmt.bindLong(7, execQuote);
        }

        String isin = entity.getIsin();
        if (isin != null) {
            stmt.bindString(8, isin);
        }

        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(9, price);
        }

        String shortDescription = entity.getShortDescription();
        if (shortDescription != null) {
            stmt.bindString(10, shortDescription);
        }

        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(11, transactionId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SecuritiesTransaction readEntity(Cursor cursor, int offset) {
        return new SecuritiesTransaction( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountNumber
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // quantity
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // bookingDate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // depotSalesPositionType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // execCurrency
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // execQuote
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isin
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // price
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shortDescription
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // transactionId
        );
    }

    @Override
    public void readEntity(Cursor cursor, SecuritiesTransaction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuantity(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBookingDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setDepotSalesPositionType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExecCurrency(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExecQuote(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrice(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setShortDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTransactionId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public Long updateKeyAfterInsert(SecuritiesTransaction entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SecuritiesTransaction entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
