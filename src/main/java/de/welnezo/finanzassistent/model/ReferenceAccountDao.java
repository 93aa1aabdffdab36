package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;
import de.greenrobot.dao.custom.query.Query;
import de.greenrobot.dao.custom.query.QueryBuilder;

import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table REFERENCE_ACCOUNT, entity ReferenceAccount.
 */
public class ReferenceAccountDao extends AbstractDao<ReferenceAccount, Long> {

    public static final String TABLENAME = "REFERENCE_ACCOUNT";

    /** Properties of entity ReferenceAccount; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountNumber = new Property(1, String.class, "accountNumber", false, "ACCOUNT_NUMBER");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Iban = new Property(3, String.class, "iban", false, "IBAN");
        public final static Property Bic = new Property(4, String.class, "bic", false, "BIC");
        public final static Property BankName = new Property(5, String.class, "bankName", false, "BANK_NAME");
        public final static Property SourceAccountId = new Property(6, Long.class, "sourceAccountId", false, "SOURCE_ACCOUNT_ID");
    }

    public ReferenceAccountDao(DaoConfig config) {
        super(config);
    }

    public ReferenceAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'REFERENCE_ACCOUNT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'ACCOUNT_NUMBER' TEXT," + //
                "'NAME' TEXT," + //
                "'IBAN' TEXT," + //
                "'BIC' TEXT," + //
                "'BANK_NAME' TEXT," + //
                "'SOURCE_ACCOUNT_ID' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REFERENCE_ACCOUNT'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ReferenceAccount entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountNumber = entity.getAccountNumber();
        if (accountNumber != null) {
            stmt.bindString(2, accountNumber);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String iban = entity.getIban();
        if (iban != null) {
            stmt.bindString(4, iban);
        }

        String bic = entity.getBic();
        if (bic != null) {
            stmt.bindString(5, bic);
        }

        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(6, bankName);
        }

        Long sourceAccountId = entity.getSourceAccountId();
        if (sourceAccountId != null) {
            stmt.bindLong(7, sourceAccountId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReferenceAccount readEntity(Cursor cursor, int offset) {
        return new ReferenceAccount( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountNumber
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iban
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bic
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bankName
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // sourceAccountId
        );
    }

    @Override
    public void readEntity(Cursor cursor, ReferenceAccount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIban(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBankName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSourceAccountId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    public Long updateKeyAfterInsert(ReferenceAccount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReferenceAccount entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    private Query<ReferenceAccount> konto_ReferenceAccountsQuery;

    /** Internal query to resolve the "referenceAccounts" to-many relationship of Konto. */
    public List<ReferenceAccount> _queryKonto_ReferenceAccounts(Long kontoId) {
        synchronized (this) {
            if (konto_ReferenceAccountsQuery == null) {
                QueryBuilder<ReferenceAccount> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SourceAccountId.eq(null));
                konto_ReferenceAccountsQuery = queryBuilder.build();
            }
        }
        Query<ReferenceAccount> query = konto_ReferenceAccountsQuery.forCurrentThread();
        query.setParameter(0, kontoId);
        return query.list();
    }
}
