/*
 * Maps KontoRelation objects to the keyless KONTO_RELATION table. Rows are written by binding both
 * ids into a prepared statement, and read back by taking two cursor columns at a given offset.
 * Because the key type is Void, every key method returns null, and the table relies on a UNIQUE
 * constraint over both columns instead of an id.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import unnamed.SqlStatementExecutor;
import unnamed.StringHelper;

public class KontoRelationDao extends AbstractDao<KontoRelation, Void> {

    public static final String TABLENAME = "KONTO_RELATION";

    public static class Properties {
        public final static Property ParentKonto = new Property(0, Long.class, "parentKonto", true, "PARENT_KONTO");
        public final static Property SubKonto = new Property(1, Long.class, "subKonto", true, "SUB_KONTO");
    }

    public KontoRelationDao(DaoConfig config) {
        super(config);
    }

    public KontoRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ON CONFLICT REPLACE makes inserting an existing (parent, sub) pair replace the old row
        // rather than fail, so each pair is stored at most once. In SQLite, NULLs are distinct in
        // a UNIQUE constraint, so pairs containing a null are not deduplicated.
        SqlStatementExecutor.execSql("CREATE TABLE ", ifNotExists ? "IF NOT EXISTS " : "",
                "'KONTO_RELATION' (" + //
                "'PARENT_KONTO' INTEGER ," + // 0: parentKonto
                "'SUB_KONTO' INTEGER ," + // 1: subKonto
                "UNIQUE (PARENT_KONTO, SUB_KONTO) ON CONFLICT REPLACE );", db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        SqlStatementExecutor.execute(StringHelper.newBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "'KONTO_RELATION'", db);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, KontoRelation entity) {
        // The statement is reused across entities. Clearing it first means a null id leaves its
        // parameter unbound, which writes NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long parentKonto = entity.getParentKonto();
        if (parentKonto != null) {
            // Statement parameters are 1-based, while the cursor reads below use offset + 0 and
            // offset + 1.
            stmt.bindLong(1, parentKonto);
        }

        Long subKonto = entity.getSubKonto();
        if (subKonto != null) {
            stmt.bindLong(2, subKonto);
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key can be read.
        return null;
    }

    /** @inheritdoc */
    @Override
    public KontoRelation readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's two columns start. Each column is
        // checked with isNull first so that SQL NULL becomes a null Long rather than 0.
        KontoRelation entity = new KontoRelation( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // parentKonto
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // subKonto
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KontoRelation entity, int offset) {
        entity.setParentKonto(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubKonto(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    public Void updateKeyAfterInsert(KontoRelation entity, long rowId) {
        // There is no key field to fill, so the row id from the insert is ignored.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(KontoRelation entity) {
        return null;
    }
}
