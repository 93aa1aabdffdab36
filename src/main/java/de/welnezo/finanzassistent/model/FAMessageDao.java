/*
 * Maps FAMessage to the FAMESSAGE table. Properties gives each column's index, Java name and
 * column name, and createTable and dropTable manage the schema. bindValues writes an entity to a
 * statement in column order, and the readEntity methods rebuild one from a cursor at a given
 * offset. Besides plain loads it offers deep loads: getSelectDeep builds, once, a SELECT that
 * left-joins the recurring-rule, account and saving-target tables. loadCurrentDeep then splits
 * each joined row by column counts into the message and its three related objects. The session
 * from the two-argument constructor is needed both to attach entities and to run any deep query.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.internal.DaoConfig;
import de.greenrobot.dao.custom.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

/** 
 * DAO for table "FAMESSAGE".
*/
public class FAMessageDao extends AbstractDao<FAMessage, Long> {

    /**
     * Must match the table name literal used in createTable, dropTable and getSelectDeep.
     */
    public static final String TABLENAME = "FAMESSAGE";

    /**
     * Properties of entity FAMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which equals the cursor offset used
         * in readEntity and is one less than the bind index in bindValues; only Id is flagged as
         * primary key, mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Datum = new Property(1, java.util.Date.class, "datum", false, "DATUM");
        public final static Property IsVisible = new Property(2, Boolean.class, "isVisible", false, "IS_VISIBLE");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property Titel = new Property(4, String.class, "titel", false, "TITEL");
        public final static Property Typ = new Property(5, Integer.class, "typ", false, "TYP");
        public final static Property Zustand = new Property(6, Integer.class, "zustand", false, "ZUSTAND");
        public final static Property RecurringTxRuleId = new Property(7, Long.class, "recurringTxRuleId", false, "RECURRING_TX_RULE_ID");
        public final static Property KontoId = new Property(8, Long.class, "kontoId", false, "KONTO_ID");
        public final static Property SavingTargetId = new Property(9, Long.class, "savingTargetId", false, "SAVING_TARGET_ID");
    };

    /**
     * Stays null when built with the one-argument constructor; attachEntity then hands entities a
     * null session, and the deep-load methods, which call it directly, cannot run.
     */
    private DaoSession daoSession;


    public FAMessageDao(DaoConfig config) {
        super(config);
    }
    
    public FAMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(net.sqlcipher.database.SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes a no-op on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id autoincrements; every other column is nullable, and no foreign-key constraint ties
        // the three id columns to their tables.
        db.execSQL("CREATE TABLE " + constraint + "'FAMESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DATUM' INTEGER," + // 1: datum
                "'IS_VISIBLE' INTEGER," + // 2: isVisible
                "'TEXT' TEXT," + // 3: text
                "'TITEL' TEXT," + // 4: titel
                "'TYP' INTEGER," + // 5: typ
                "'ZUSTAND' INTEGER," + // 6: zustand
                "'RECURRING_TX_RULE_ID' INTEGER," + // 7: recurringTxRuleId
                "'KONTO_ID' INTEGER," + // 8: kontoId
                "'SAVING_TARGET_ID' INTEGER);"); // 9: savingTargetId
    }

    /** Drops the underlying database table. */
    public static void dropTable(net.sqlcipher.database.SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAMESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(net.sqlcipher.database.SQLiteStatement stmt, FAMessage entity) {
        // The statement is reused across entities; clearing first makes every null field below
        // bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id inserts NULL into the AUTOINCREMENT key, so the database picks the row
            // id.
            stmt.bindLong(1, id);
        }
 
        java.util.Date datum = entity.getDatum();
        if (datum != null) {
            // Date stored as epoch milliseconds; readEntity reverses this with new Date(long).
            stmt.bindLong(2, datum.getTime());
        }
 
        Boolean isVisible = entity.getIsVisible();
        if (isVisible != null) {
            // true binds 1 and false binds 0; readEntity treats any non-zero value as true.
            stmt.bindLong(3, isVisible ? 1l: 0l);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        String titel = entity.getTitel();
        if (titel != null) {
            stmt.bindString(5, titel);
        }
 
        Integer typ = entity.getTyp();
        if (typ != null) {
            // The integer code is widened to long for binding; bind index 6 is column ordinal 5,
            // since bind indices start at 1.
            stmt.bindLong(6, typ);
        }
 
        Integer zustand = entity.getZustand();
        if (zustand != null) {
            stmt.bindLong(7, zustand);
        }
 
        Long recurringTxRuleId = entity.getRecurringTxRuleId();
        if (recurringTxRuleId != null) {
            stmt.bindLong(8, recurringTxRuleId);
        }
 
        Long kontoId = entity.getKontoId();
        if (kontoId != null) {
            stmt.bindLong(9, kontoId);
        }
 
        Long savingTargetId = entity.getSavingTargetId();
        if (savingTargetId != null) {
            stmt.bindLong(10, savingTargetId);
        }
    }

    @Override
    public void attachEntity(FAMessage entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its lazy relation getters and delete/update/refresh
        // work; with a null daoSession the entity stays detached.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is 0 for a plain query and larger when these columns sit after others in a joined
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FAMessage readEntity(Cursor cursor, int offset) {
        // Each isNull check maps SQL NULL to Java null instead of the 0 or default value the
        // cursor getters would return.
        FAMessage entity = new FAMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // datum
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isVisible
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // titel
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // typ
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // zustand
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // recurringTxRuleId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // kontoId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // savingTargetId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FAMessage entity, int offset) {
        // Overwrites all ten fields of an existing instance in place, id included; cached related
        // objects are left as they are, though the getters reload if an id changed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDatum(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setIsVisible(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTyp(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setZustand(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRecurringTxRuleId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setKontoId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSavingTargetId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(FAMessage entity, long rowId) {
        // The row id from the insert becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FAMessage entity) {
        // A null entity, or one not yet inserted, yields a null key.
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
     * Built lazily and cached per DAO instance, since the column lists it joins are fixed for the
     * DAO's lifetime.
     */
    private String selectDeep;
    
    public String getSelectDeep() {
        if (selectDeep == null) {
            // Column order T, T0, T1, T2 must match the order in which loadCurrentDeep advances
            // its offset.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getRecurringTxRuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getKontoDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getSavingTargetDao().getAllColumns());
            builder.append(" FROM FAMESSAGE T");
            // LEFT JOINs keep messages whose related rows are missing or whose ids are null; the
            // related columns then come back as NULL.
            builder.append(" LEFT JOIN RECURRING_TX_RULE T0 ON T.'RECURRING_TX_RULE_ID'=T0.'_id'");
            builder.append(" LEFT JOIN KONTO T1 ON T.'KONTO_ID'=T1.'_id'");
            builder.append(" LEFT JOIN SAVING_TARGET T2 ON T.'SAVING_TARGET_ID'=T2.'_id'");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    	
    /**
     * Splits one joined row by column counts: with 10 message columns and r rule columns, the rule
     * is read from offset 10, the account from 10 + r, and the saving target after the account's
     * columns. Each setter also rewrites the matching id field from the object it gets, setting it
     * to null when no object is returned.
     */
    public FAMessage loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed on: loadDeep asks for locking, while loadAllDeepFromCursor passes false
        // because it already holds the identity-scope lock.
        FAMessage entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        RecurringTxRule recurringTxRule = loadCurrentOther(daoSession.getRecurringTxRuleDao(), cursor, offset);
        entity.setRecurringTxRule(recurringTxRule);
        offset += daoSession.getRecurringTxRuleDao().getAllColumns().length;

        Konto konto = loadCurrentOther(daoSession.getKontoDao(), cursor, offset);
        entity.setKonto(konto);
        offset += daoSession.getKontoDao().getAllColumns().length;

        SavingTarget savingTarget = loadCurrentOther(daoSession.getSavingTargetDao(), cursor, offset);
        entity.setSavingTarget(savingTarget);

        return entity;    
    }

    public FAMessage loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality on the primary-key column of alias T, with a placeholder filled by
        // the single key argument below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null; more than one row for the key throws IllegalStateException with
            // the row count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new FAMessage objects. */
    public List<FAMessage> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count; an empty cursor returns an empty list without
        // locking.
        int count = cursor.getCount();
        List<FAMessage> list = new ArrayList<FAMessage>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the identity scope once for all rows and reserves room for count entries;
                // the finally block unlocks it even if reading a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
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
    
    public List<FAMessage> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor whether reading succeeds or throws, so the caller must not use it
            // afterwards.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<FAMessage> queryDeep(String where, String... selectionArg) {
        // where is appended right after the deep SELECT, so it should start with a clause keyword
        // such as WHERE and name columns through the aliases T, T0, T1 and T2, e.g. "WHERE
        // T.'KONTO_ID'=?" with argument "5".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
