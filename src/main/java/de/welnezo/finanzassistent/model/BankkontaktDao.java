package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table BANKKONTAKT, entity Bankkontakt.
 */
public class BankkontaktDao extends AbstractDao<Bankkontakt, Long> {

    public static final String TABLENAME = "BANKKONTAKT";

    /** Properties of entity Bankkontakt; each ordinal is the column position and cursor offset. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bankname = new Property(1, String.class, "bankname", false, "BANKNAME");
        public final static Property Betrag = new Property(2, String.class, "betrag", false, "BETRAG");
        public final static Property Bic = new Property(3, String.class, "bic", false, "BIC");
        public final static Property Blz = new Property(4, String.class, "blz", false, "BLZ");
        public final static Property Iban = new Property(5, String.class, "iban", false, "IBAN");
        public final static Property Kontonummer = new Property(6, String.class, "kontonummer", false, "KONTONUMMER");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Verwendungszweck = new Property(8, String.class, "verwendungszweck", false, "VERWENDUNGSZWECK");
        public final static Property Vorlagenname = new Property(9, String.class, "vorlagenname", false, "VORLAGENNAME");
        public final static Property Flags = new Property(10, Integer.class, "flags", false, "FLAGS");
        public final static Property ObjectId = new Property(11, String.class, "objectId", false, "OBJECT_ID");
    }

    public BankkontaktDao(DaoConfig config) {
        super(config);
    }

    public BankkontaktDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'BANKKONTAKT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'BANKNAME' TEXT," + //
                "'BETRAG' TEXT," + //
                "'BIC' TEXT," + //
                "'BLZ' TEXT," + //
                "'IBAN' TEXT," + //
                "'KONTONUMMER' TEXT," + //
                "'NAME' TEXT," + //
                "'VERWENDUNGSZWECK' TEXT," + //
                "'VORLAGENNAME' TEXT," + //
                "'FLAGS' INTEGER," + //
                "'OBJECT_ID' TEXT UNIQUE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANKKONTAKT'");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Bankkontakt entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bankname = entity.getBankname();
        if (bankname != null) {
            stmt.bindString(2, bankname);
        }

        String betrag = entity.getBetrag();
        if (betrag != null) {
            stmt.bindString(3, betrag);
        }

        String bic = entity.getBic();
        if (bic != null) {
            stmt.bindString(4, bic);
        }

        String blz = entity.getBlz();
        if (blz != null) {
            stmt.bindString(5, blz);
        }

        String iban = entity.getIban();
        if (iban != null) {
            stmt.bindString(6, iban);
        }

        String kontonummer = entity.getKontonummer();
        if (kontonummer != null) {
            stmt.bindString(7, kontonummer);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String verwendungszweck = entity.getVerwendungszweck();
        if (verwendungszweck != null) {
            stmt.bindString(9, verwendungszweck);
        }

        String vorlagenname = entity.getVorlagenname();
        if (vorlagenname != null) {
            stmt.bindString(10, vorlagenname);
        }

        Integer flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(11, flags);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(12, objectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Bankkontakt readEntity(Cursor cursor, int offset) {
        return new Bankkontakt( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bankname
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // betrag
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bic
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // blz
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iban
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // kontonummer
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // verwendungszweck
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vorlagenname
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // flags
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // objectId
        );
    }

    @Override
    public void readEntity(Cursor cursor, Bankkontakt entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBankname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBetrag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBlz(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIban(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKontonummer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVerwendungszweck(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVorlagenname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFlags(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setObjectId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    public Long updateKeyAfterInsert(Bankkontakt entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Bankkontakt entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
