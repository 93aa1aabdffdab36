/*
 * Maps VoucherPurchase objects to the VOUCHER_PURCHASE table on a SQLCipher database and back.
 * Each column has a fixed position: Properties ordinal n is table column n, statement parameter
 * n+1 in bindValues and cursor column offset+n in readEntity, so these four places must change
 * together. The static methods create and drop the table, while the overrides bind, read and key
 * entities for AbstractDao. The deep methods build one SELECT that LEFT JOINs FAMESSAGE, then read
 * both the purchase and its message from each row, filling the entity's relation cache without a
 * second query; they need the DaoSession given to the second constructor.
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
 * DAO for table VOUCHER_PURCHASE.
*/
public class VoucherPurchaseDao extends AbstractDao<VoucherPurchase, Long> {

    public static final String TABLENAME = "VOUCHER_PURCHASE";

    /**
     * Properties of entity VoucherPurchase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 18 fix each property's column position; Id is the only primary key and
         * maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RedeemUrl = new Property(1, String.class, "redeemUrl", false, "REDEEM_URL");
        public final static Property Vouchercode = new Property(2, String.class, "vouchercode", false, "VOUCHERCODE");
        public final static Property Serialnumber = new Property(3, String.class, "serialnumber", false, "SERIALNUMBER");
        public final static Property HintPayment = new Property(4, String.class, "hintPayment", false, "HINT_PAYMENT");
        public final static Property PurchaseTime = new Property(5, java.util.Date.class, "purchaseTime", false, "PURCHASE_TIME");
        public final static Property Amount = new Property(6, Double.class, "amount", false, "AMOUNT");
        public final static Property Iban = new Property(7, String.class, "iban", false, "IBAN");
        public final static Property ProductId = new Property(8, String.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductName = new Property(9, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property HintPurchase = new Property(10, String.class, "hintPurchase", false, "HINT_PURCHASE");
        public final static Property HintRedeem = new Property(11, String.class, "hintRedeem", false, "HINT_REDEEM");
        public final static Property HintLegal = new Property(12, String.class, "hintLegal", false, "HINT_LEGAL");
        public final static Property DebitAmount = new Property(13, Double.class, "debitAmount", false, "DEBIT_AMOUNT");
        public final static Property IsGift = new Property(14, Boolean.class, "isGift", false, "IS_GIFT");
        public final static Property GiftRecipient = new Property(15, String.class, "giftRecipient", false, "GIFT_RECIPIENT");
        public final static Property GiftSender = new Property(16, String.class, "giftSender", false, "GIFT_SENDER");
        public final static Property GiftMessage = new Property(17, String.class, "giftMessage", false, "GIFT_MESSAGE");
        public final static Property FAMessageId = new Property(18, Long.class, "FAMessageId", false, "FAMESSAGE_ID");
    };

    /**
     * Stays null with the single-argument constructor; attachEntity and every deep method depend
     * on it.
     */
    private DaoSession daoSession;


    /**
     * Without a session, attachEntity hands entities a null session, so their delete, update,
     * refresh and getFAMessage throw DaoException.
     */
    public VoucherPurchaseDao(DaoConfig config) {
        super(config);
    }
    
    public VoucherPurchaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Delegates to createTable22, which holds the actual CREATE TABLE statement.
        createTable22(db, ifNotExists);
    }

    public static void createTable22(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        CommonUtils.execSql("CREATE TABLE ", constraint, "'VOUCHER_PURCHASE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'REDEEM_URL' TEXT," + // 1: redeemUrl
                "'VOUCHERCODE' TEXT," + // 2: vouchercode
                "'SERIALNUMBER' TEXT," + // 3: serialnumber
                "'HINT_PAYMENT' TEXT," + // 4: hintPayment
                "'PURCHASE_TIME' INTEGER," + // 5: purchaseTime
                "'AMOUNT' REAL," + // 6: amount
                "'IBAN' TEXT," + // 7: iban
                "'PRODUCT_ID' TEXT," + // 8: productId
                "'PRODUCT_NAME' TEXT," + // 9: productName
                "'HINT_PURCHASE' TEXT," + // 10: hintPurchase
                "'HINT_REDEEM' TEXT," + // 11: hintRedeem
                "'HINT_LEGAL' TEXT," + // 12: hintLegal
                "'DEBIT_AMOUNT' REAL," + // 13: debitAmount
                "'IS_GIFT' INTEGER," + // 14: isGift
                "'GIFT_RECIPIENT' TEXT," + // 15: giftRecipient
                "'GIFT_SENDER' TEXT," + // 16: giftSender
                "'GIFT_MESSAGE' TEXT," + // 17: giftMessage
                "'FAMESSAGE_ID' INTEGER);", // 18: FAMessageId
                db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists the statement includes IF EXISTS, so dropping a table that is not there
        // does not fail.
        SqlStatementExecutor.appendAndExecute(CategoryUiHelpers.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "'VOUCHER_PURCHASE'", db);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, VoucherPurchase entity) {
        // Clearing first leaves every parameter NULL, so a null field stays NULL in the row
        // instead of reusing the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so _id is NULL and SQLite's AUTOINCREMENT assigns a new
            // key on insert.
            stmt.bindLong(1, id);
        }
 
        String redeemUrl = entity.getRedeemUrl();
        if (redeemUrl != null) {
            stmt.bindString(2, redeemUrl);
        }
 
        String vouchercode = entity.getVouchercode();
        if (vouchercode != null) {
            stmt.bindString(3, vouchercode);
        }
 
        String serialnumber = entity.getSerialnumber();
        if (serialnumber != null) {
            stmt.bindString(4, serialnumber);
        }
 
        String hintPayment = entity.getHintPayment();
        if (hintPayment != null) {
            stmt.bindString(5, hintPayment);
        }
 
        java.util.Date purchaseTime = entity.getPurchaseTime();
        if (purchaseTime != null) {
            // Dates are stored as epoch milliseconds in an INTEGER column, and readEntity turns
            // them back with new Date(long).
            stmt.bindLong(6, purchaseTime.getTime());
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(7, amount);
        }
 
        String iban = entity.getIban();
        if (iban != null) {
            stmt.bindString(8, iban);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(9, productId);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(10, productName);
        }
 
        String hintPurchase = entity.getHintPurchase();
        if (hintPurchase != null) {
            stmt.bindString(11, hintPurchase);
        }
 
        String hintRedeem = entity.getHintRedeem();
        if (hintRedeem != null) {
            stmt.bindString(12, hintRedeem);
        }
 
        String hintLegal = entity.getHintLegal();
        if (hintLegal != null) {
            stmt.bindString(13, hintLegal);
        }
 
        Double debitAmount = entity.getDebitAmount();
        if (debitAmount != null) {
            stmt.bindDouble(14, debitAmount);
        }
 
        Boolean isGift = entity.getIsGift();
        if (isGift != null) {
            // Booleans are stored as 1 or 0; readEntity reads any non-zero value as true, so true
            // becomes 1 and reads back as true.
            stmt.bindLong(15, isGift ? 1l: 0l);
        }
 
        String giftRecipient = entity.getGiftRecipient();
        if (giftRecipient != null) {
            stmt.bindString(16, giftRecipient);
        }
 
        String giftSender = entity.getGiftSender();
        if (giftSender != null) {
            stmt.bindString(17, giftSender);
        }
 
        String giftMessage = entity.getGiftMessage();
        if (giftMessage != null) {
            stmt.bindString(18, giftMessage);
        }
 
        Long FAMessageId = entity.getFAMessageId();
        if (FAMessageId != null) {
            stmt.bindLong(19, FAMessageId);
        }
    }

    @Override
    public void attachEntity(VoucherPurchase entity) {
        super.attachEntity(entity);
        // After the base class attaches it, the entity gets this DAO's session so its
        // active-entity methods and lazy FAMessage lookup can work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VoucherPurchase readEntity(Cursor cursor, int offset) {
        // Offset lets the entity start at any column, which loadCurrentDeep uses when the purchase
        // columns come before the joined FAMessage columns; a NULL column becomes null.
        VoucherPurchase entity = new VoucherPurchase( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // redeemUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vouchercode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serialnumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hintPayment
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // purchaseTime
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // amount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // iban
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // productId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // hintPurchase
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hintRedeem
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // hintLegal
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // debitAmount
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isGift
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // giftRecipient
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // giftSender
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // giftMessage
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // FAMessageId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VoucherPurchase entity, int offset) {
        // Same column mapping as the other readEntity, but refills an existing instance through
        // its setters, as used when refreshing an entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRedeemUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVouchercode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSerialnumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHintPayment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPurchaseTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setAmount(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setIban(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProductId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHintPurchase(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHintRedeem(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHintLegal(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDebitAmount(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setIsGift(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setGiftRecipient(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGiftSender(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGiftMessage(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFAMessageId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(VoucherPurchase entity, long rowId) {
        // The new row id becomes the entity's id, since an INTEGER PRIMARY KEY column in SQLite
        // holds the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VoucherPurchase entity) {
        // A null entity yields a null key, and so does an entity that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Reports that rows of this table may be updated in place.
        return true;
    }
    
    /**
     * Deep SELECT prefix, built once on first use and reused for every later deep query.
     */
    private String selectDeep;
    
    public String getSelectDeep() {
        // Reading the FAMessage columns needs daoSession, so this must not run on a DAO made
        // without a session.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getFAMessageDao().getAllColumns());
            builder.append(" FROM VOUCHER_PURCHASE T");
            // LEFT JOIN keeps purchases whose FAMESSAGE_ID is NULL or matches no message, with the
            // T0 columns NULL.
            builder.append(" LEFT JOIN FAMESSAGE T0 ON T.'FAMESSAGE_ID'=T0.'_id'");
            // The trailing space lets a WHERE clause be appended directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    public VoucherPurchase loadCurrentDeep(Cursor cursor, boolean lock) {
        // The purchase is read first from columns 0 onward; lock tells loadCurrent whether to take
        // the identity-scope lock itself.
        VoucherPurchase entity = loadCurrent(cursor, 0, lock);
        // The FAMessage columns start right after this table's 19 columns, so offset is 19.
        int offset = getAllColumns().length;

        FAMessage FAMessage = loadCurrentOther(daoSession.getFAMessageDao(), cursor, offset);
        // Setting the message also records its key as resolved, so a later getFAMessage needs no
        // query.
        entity.setFAMessage(FAMessage);

        return entity;    
    }

    public VoucherPurchase loadDeep(Long key) {
        // Deep loading assumes a single-column primary key, since the key is bound as one
        // argument.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a condition on T's primary key with a ? placeholder, which the key string fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No matching row returns null; more than one row throws, reporting the row count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside a batch that already holds the
            // identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new VoucherPurchase objects. */
    public List<VoucherPurchase> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list up front; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<VoucherPurchase> list = new ArrayList<VoucherPurchase>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Takes the identity-scope lock once for the whole batch and reserves room for
                // count entries; each row is then loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocking in finally releases the scope even when reading a row throws.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    public List<VoucherPurchase> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether loading succeeds or throws; the list is built before the
        // cursor is closed.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<VoucherPurchase> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the deep SELECT, so it must start with its own
        // clause keyword and use the T or T0 aliases, e.g. queryDeep("WHERE T.IS_GIFT = ?", "1");
        // selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
