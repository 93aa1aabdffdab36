/*
 * Registers the app's DAO classes with the greenDAO-style master, offers bulk helpers that create,
 * drop or empty every table, and holds the chain of schema migration steps for the SQLCipher
 * database. OpenHelper.onCreate builds all tables on a fresh file. OpenHelper.onUpgrade enters a
 * switch at the stored version and falls through every later step in order, all inside one
 * transaction. Besides the database they receive, many steps read or change app-wide state fetched
 * through App.get, such as preferences, import state and tokens, and that state is not rolled back
 * with the database. On failure the upgrade records a debug report, sets a failure flag in
 * preferences and rethrows; on success it clears the flag and runs a schema consistency check.
 */
package de.welnezo.finanzassistent.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.UnsupportedSchemeException;
import android.text.TextUtils;

import de.greenrobot.dao.custom.AbstractDaoMaster;
import de.greenrobot.dao.custom.Property;
import de.greenrobot.dao.custom.identityscope.IdentityScopeType;
import de.greenrobot.dao.custom.internal.DaoConfig;
import de.greenrobot.dao.custom.query.QueryBuilder;
import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import unnamed.AccountImportState;
import unnamed.AccountValidator;
import unnamed.AuthTokenService;
import unnamed.BankkontaktMigrator;
import unnamed.CacheClearer;
import unnamed.DatabaseComponent;
import unnamed.DatabaseHolder;
import unnamed.DebugReport;
import unnamed.EventTracker;
import unnamed.LogConfig;
import unnamed.PrognosisRows;
import unnamed.SecurePreferences;
import unnamed.SqlCipherHelper;
import unnamed.StringConcat;
import unnamed.StringUtils3;
import unnamed.SyncPreferences;
import unnamed.ThirdPartyIdMigrator;
import unnamed.TokenStore;
import unnamed.UserId;
import com.fenbevex.bestsignswtoken.ValidationException2;

/**
 * Ties the schema version to the set of registered DAO classes; both newSession overloads hand the
 * same database and configuration map to a DaoSession.
 */
public class DaoMaster extends AbstractDaoMaster
{
    /**
     * Current database schema version.
     */
    public static final int SCHEMA_VERSION = 202230;

    public DaoMaster(SQLiteDatabase database) {
        // The superclass keeps the database and version; the DaoConfig entries added below go into
        // daoConfigMap, which newSession passes on.
        super(database, SCHEMA_VERSION);
        // Each registration adds that DAO's configuration to daoConfigMap, so only DAOs listed
        // here are configured for sessions created from this master.
        registerDaoClass(BankkontaktDao.class);
        registerDaoClass(UmsatzDao.class);
        registerDaoClass(KategorieDao.class);
        registerDaoClass(BudgetLimitDao.class);
        registerDaoClass(WkBuchungDao.class);
        registerDaoClass(FAMessageDao.class);
        registerDaoClass(BestSignDao.class);
        registerDaoClass(KontoDao.class);
        registerDaoClass(SavingTargetDao.class);
        registerDaoClass(SavingTargetTransactionDao.class);
        registerDaoClass(SavingTargetTransactionCopyDao.class);
        registerDaoClass(KontoRelationDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(FilterDao.class);
        registerDaoClass(RecurringTxRuleDao.class);
        registerDaoClass(RecurringTxRuleProposalDao.class);
        registerDaoClass(ReferenceAccountDao.class);
        registerDaoClass(ThirdPartyAccountDao.class);
        registerDaoClass(ThirdPartyDataDao.class);
        registerDaoClass(SyncEventDao.class);
        registerDaoClass(ThirdPartyAccountSyncCacheDao.class);
        registerDaoClass(PaymentHistoryDao.class);
        registerDaoClass(VoucherPurchaseDao.class);
        registerDaoClass(SecuritiesPositionDao.class);
        registerDaoClass(SecuritiesTransactionDao.class);
        registerDaoClass(SecuritiesAccountDao.class);
        registerDaoClass(MTanDao.class);
        registerDaoClass(KeyValueDao.class);
        registerDaoClass(MobileChargingDao.class);
    }

    /**
     * Deletes the stored data of all tables.
     * The BestSign table is only cleared when uid is 1.
     */
    public static void clearDb(int uid) {
        // Every delete goes through the DAO instances returned by App.get, so this works on
        // whatever database those instances are bound to, not on a passed-in handle; tables keep
        // their schema and only rows are removed.
        App.get(BankkontaktDao.class).deleteAll();
        App.get(UmsatzDao.class).deleteAll();
        App.get(KategorieDao.class).deleteAll();
        App.get(BudgetLimitDao.class).deleteAll();
        App.get(FAMessageDao.class).deleteAll();

        // BestSign rows survive for every other uid, so clearDb(0) or clearDb(2) keeps them while
        // all other listed tables are emptied.
        if(uid == 1){
            App.get(BestSignDao.class).deleteAll();
        }

        App.get(KontoDao.class).deleteAll();
        App.get(SavingTargetDao.class).deleteAll();
        App.get(SavingTargetTransactionDao.class).deleteAll();
        App.get(SavingTargetTransactionCopyDao.class).deleteAll();
        App.get(KontoRelationDao.class).deleteAll();
        App.get(EventDao.class).deleteAll();
        App.get(FilterDao.class).deleteAll();
        App.get(RecurringTxRuleDao.class).deleteAll();
        App.get(RecurringTxRuleProposalDao.class).deleteAll();
        App.get(ReferenceAccountDao.class).deleteAll();
        App.get(ThirdPartyAccountDao.class).deleteAll();
        App.get(ThirdPartyDataDao.class).deleteAll();
        App.get(SyncEventDao.class).deleteAll();
        App.get(ThirdPartyAccountSyncCacheDao.class).deleteAll();

        App.get(PaymentHistoryDao.class).deleteAll();
        App.get(VoucherPurchaseDao.class).deleteAll();
        App.get(MTanDao.class).deleteAll();
        App.get(KeyValueDao.class).deleteAll();
    }

    /**
     * Creates all necessary tables.
     * @param ifNotExists
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The flag goes unchanged to every createTable call: onCreate passes false because the
        // file is new, while dropAllData and the migration steps pass true so tables that already
        // exist are kept and no error is raised.
        BankkontaktDao.createTable(db, ifNotExists);
        UmsatzDao.createTable(db, ifNotExists);
        KategorieDao.createTable(db, ifNotExists);
        BudgetLimitDao.createTable(db, ifNotExists);
        FAMessageDao.createTable(db, ifNotExists);
        BestSignDao.createTable(db, ifNotExists);
        KontoDao.createTable(db, ifNotExists);
        SavingTargetDao.createTable(db, ifNotExists);
        SavingTargetTransactionDao.createTable(db, ifNotExists);
        SavingTargetTransactionCopyDao.createTable(db, ifNotExists);
        KontoRelationDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        FilterDao.createTable(db, ifNotExists);
        RecurringTxRuleDao.createTable(db, ifNotExists);
        RecurringTxRuleProposalDao.createTable(db, ifNotExists);
        ReferenceAccountDao.createTable(db,ifNotExists);
        ThirdPartyAccountDao.createTable(db, ifNotExists);
        ThirdPartyDataDao.createTable(db, ifNotExists);
        SyncEventDao.createTable(db, ifNotExists);
        ThirdPartyAccountSyncCacheDao.createTable(db, ifNotExists);
        PaymentHistoryDao.createTable(db, ifNotExists);
        VoucherPurchaseDao.createTable(db, ifNotExists);
        SecuritiesPositionDao.createTable(db, ifNotExists);
        SecuritiesTransactionDao.createTable(db, ifNotExists);
        SecuritiesAccountDao.createTable(db, ifNotExists);
        MTanDao.createTable(db, ifNotExists);
        KeyValueDao.createTable(db, ifNotExists);
        MobileChargingDao.createTable(db, ifNotExists);
    }

    public static void deleteDb(File DATABASE_FILE) {
        // The boolean returned by File.delete is ignored, so a missing file or a failed delete is
        // not reported to the caller.
        DATABASE_FILE.delete();
    }

    /**
     * Drop and recreate all the tables.
     */
    public static void dropAllData() {
        // Works on the app-wide database instance, not on a handle supplied by the caller.
        SQLiteDatabase sdb = App.get(SQLiteDatabase.class);
        // Drop and create run directly, without a transaction, on the database from App.get.
        DaoMaster.dropAllTables(sdb, true);
        DaoMaster.createAllTables(sdb, true);
    }

    /**
     * Drops all tables.
     * @param db
     * @param ifExists
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true each drop tolerates a missing table; the 202210 and 202230 steps and
        // the wipe branch of the 201930 step call with true for that reason.
        BankkontaktDao.dropTable(db, ifExists);
        UmsatzDao.dropTable(db, ifExists);
        KategorieDao.dropTable(db, ifExists);
        BudgetLimitDao.dropTable(db, ifExists);
        WkBuchungDao.dropTable(db,ifExists);
        FAMessageDao.dropTable(db,ifExists);
        BestSignDao.dropTable(db,ifExists);
        KontoDao.dropTable(db, ifExists);
        SavingTargetDao.dropTable(db, ifExists);
        SavingTargetTransactionDao.dropTable(db, ifExists);
        SavingTargetTransactionCopyDao.dropTable(db, ifExists);
        KontoRelationDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        FilterDao.dropTable(db, ifExists);
        RecurringTxRuleDao.dropTable(db, ifExists);
        RecurringTxRuleProposalDao.dropTable(db, ifExists);
        ReferenceAccountDao.dropTable(db, ifExists);
        ThirdPartyAccountDao.dropTable(db, ifExists);
        ThirdPartyDataDao.dropTable(db, ifExists);
        SyncEventDao.dropTable(db, ifExists);
        ThirdPartyAccountSyncCacheDao.dropTable(db, ifExists);
        PaymentHistoryDao.dropTable(db,ifExists);
        VoucherPurchaseDao.dropTable(db,ifExists);
        SecuritiesPositionDao.dropTable(db,ifExists);
        SecuritiesTransactionDao.dropTable(db,ifExists);
        SecuritiesAccountDao.dropTable(db, ifExists);
        MTanDao.dropTable(db, ifExists);
        KeyValueDao.dropTable(db, ifExists);
        MobileChargingDao.dropTable(db, ifExists);
    }

    /**
     * Migrating the DB to version 201841.
     * Adds the securities position, securities account and securities transaction tables
     * and removes the stored alert preferences.
     * @param db
     */
    public static void updateDbToV201841(SQLiteDatabase db) {
        // Passing true lets the step run on a database where these tables already exist without
        // failing.
        SecuritiesPositionDao.createTable(db, true);
        SecuritiesTransactionDao.createTable(db, true);
        SecuritiesAccountDao.createTable(db, true);
        // These removals use apply, which writes preferences asynchronously and outside the
        // database transaction, so they stay removed even if a later step fails and the upgrade
        // transaction rolls back.
        SharedPreferences settings = App.get(SharedPreferences.class);
        settings.edit().remove("USER_ALERTS_MAP").apply();
        settings.edit().remove("ALERTS_PENDING").apply();
    }

    /**
     * Migrating the DB to version 201920.
     * Deletes all bank contacts if their migration fails validation.
     * @param db
     */
    public static void updateDbToV201920(SQLiteDatabase db) {
        // The DAO is built directly on the database being migrated, so its reads and deletes run
        // on the same connection and inside the upgrade transaction opened by onUpgrade.
        BankkontaktDao bankkontaktDao = new BankkontaktDao(new DaoConfig(db, BankkontaktDao.class));
        BankkontaktMigrator bankkontaktMigrator = new BankkontaktMigrator(bankkontaktDao);

        try {
            bankkontaktMigrator.migrate();
        } catch (ValidationException2 e) {
            // A single validation failure wipes every bank contact, not only the one that failed;
            // exceptions other than ValidationException2 are not caught here and abort the whole
            // upgrade.
            bankkontaktDao.deleteAll();
        }
    }

    /**
     * Migrating DB to version 201921.
     * Resets the account import state if the userId length is greater than 30.
     * @param db
     */
    public static void updateDbToV201921(SQLiteDatabase db) {
        // The user id comes from the app's import state, not from the database passed in, so this
        // step changes no table directly.
        UserId userId = App.get(AccountImportState.class).getUserId();
        if (userId == null) {
            // no user -> no data to delete
            return;
        }

        // Only lengths above 30 trigger the reset: a 31-character id resets the import state, a
        // 30-character id or a null inner id leaves it untouched.
        boolean requiresReset = userId.userId != null && userId.userId.length() > 30;
        if (requiresReset) {
            int logLevel = LogConfig.level;
            App.get(AccountImportState.class).reset();
        }
    }

    /**
     * Migrating DB to version 201930.
     * Clears all data if the initial import was not complete, otherwise adds the
     * MTan and KeyValue tables. Afterwards migrates the bank contacts and sets the
     * enrollment suggestion flag.
     * @param db
     */
    public static void updateDbToV201930(SQLiteDatabase db) {
        // The branch depends on app state rather than on the database: an incomplete import
        // discards all data and credentials, a complete one keeps the data and adds the two new
        // tables.
        if(!App.get(AccountImportState.class).isImportComplete()) {
            // Dropping and recreating every table empties all data, so the bank contact loop
            // further down finds no rows in this branch.
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
            App.get(AccountImportState.class).reset();
            App.get(TokenStore.class).storeToken(null);
            App.get(AuthTokenService.class).setToken(null);
            // clear with commit writes synchronously and removes every key in the app preferences,
            // including any key set earlier in this migration run.
            App.get(SharedPreferences.class).edit().clear().commit();
            App.get(CacheClearer.class).clear();
        } else {
            // Records the finished import in the preferences that the wipe branch would otherwise
            // have cleared.
            App.get(SharedPreferences.class).edit().putBoolean("PREFS_INITIAL_IMPORT_FINISHED", true).apply();
            MTanDao.createTable(db, true);
            KeyValueDao.createTable(db, true);
        }

        // This DAO is bound to the migration database as well, so it sees the tables just
        // recreated or kept by the branch above.
        BankkontaktDao bankkontaktDao = new BankkontaktDao(new DaoConfig(db, BankkontaktDao.class));
        BankkontaktMigrator bankkontaktMigrator = new BankkontaktMigrator(bankkontaktDao);

        // migrate all available bankkontakts, delete the ones failing with an SQLException
        List<Bankkontakt> bankkontakts = bankkontaktDao.loadAll();
        for(Bankkontakt current:bankkontakts) {
            try {
                // Each contact is migrated on its own; a net.sqlcipher SQLException removes only
                // that contact, while any other exception ends the loop and aborts the upgrade.
                bankkontaktMigrator.migrate(current);
            } catch (SQLException e) {
                bankkontaktDao.delete(current);
            }
        }

        // Set in both branches, after the contact migration has finished.
        App.get(SyncPreferences.class).setEnrollmentSuggestionFlag(true);
    }

    /**
     * Migrating DB to version 202020.
     * Added Mobile Charging table into DB.
     * @param db
     */
    public static void updateDbToV202020(SQLiteDatabase db) {
        // Passing true means a database that already has the table keeps it unchanged.
        MobileChargingDao.createTable(db, true);
        StringUtils3.setTimestamp(0L);
    }


    /**
     * Migrating Db to version 202110.
     * Delete all data stored in the FAMESSAGE table.
     * @param db
     */
    public static void updateDbToV202110(SQLiteDatabase db) {
        // Stays true unless the DAO route below throws a net.sqlcipher SQLException, which
        // switches to the raw SQL fallback.
        boolean deleted = true;

        // at this point, we cannot be sure if the table exists
        try {
            int logLevel = LogConfig.level;
            // Building a DAO on the migration database lets deleteAll run on the same connection
            // as the rest of the upgrade.
            DaoConfig daoConfig = new DaoConfig(db, FAMessageDao.class);
            FAMessageDao faMessageDao = new FAMessageDao(daoConfig);

            faMessageDao.deleteAll();
        } catch (SQLException e) {
            int logLevel = LogConfig.level;
            deleted = false;
        }

        if(!deleted) {
            try {
                // Fallback that empties the table with plain SQL; any exception here is passed to
                // App.logException and swallowed, so a failure at this point does not abort the
                // upgrade.
                db.execSQL("DELETE FROM 'FAMESSAGE'");
            } catch (Exception ex) {
                int logLevel = LogConfig.level;
                App.logException(ex);
            }
        }
    }

    /**
     * Migrating Db to version 202210.
     * Drops the PAYMENT_HISTORY table, retrying once on failure.
     * @param db
     */
    public static void updateDbToV202210(SQLiteDatabase db) {
        // Tracks whether the first drop attempt succeeded; only a net.sqlcipher SQLException
        // clears it, other exceptions from the first attempt propagate.
        boolean deleted = true;

        try {
            int logLevel = LogConfig.level;
            PaymentHistoryDao.dropTable(db, true);
        } catch (SQLException e) {
            int logLevel = LogConfig.level;
            deleted = false;
        }

        if(!deleted) {
            try {
                // The retry uses the same call; any exception from it is logged and swallowed, so
                // this step cannot abort the upgrade once it reaches the retry.
                PaymentHistoryDao.dropTable(db, true);
            } catch (Exception ex) {
                int logLevel = LogConfig.level;
                App.logException(ex);
            }
        }
    }

    /**
     * Migrating Db to version 202230.
     * Drops the MobileCharging table, retrying once on failure.
     * @param db
     */
    public static void updateDbToV202230(SQLiteDatabase db) {
        // Runs for stored versions 202210 and 202230 and at the end of every longer chain in
        // onUpgrade; since ifExists is true, running it where the table is already gone does not
        // fail.
        boolean deleted = true;

        try {
            int logLevel = LogConfig.level;
            // This is the same drop-and-retry pattern as the 202210 step. A second failure is
            // reported through App.logException and swallowed.
            MobileChargingDao.dropTable(db, true);

        } catch (SQLException e) {
            int logLevel = LogConfig.level;
            deleted = false;
        }

        if (!deleted) {
            try {
                MobileChargingDao.dropTable(db, true);
            } catch (Exception ex) {
                int logLevel = LogConfig.level;
                App.logException(ex);
            }
        }
    }

    /**
     * For every original transaction referenced by UMSATZ entries without an amount,
     * a self-referencing original is marked as prognosis (ORIGINALBUCHUNG_ID = -1)
     * and all entries referencing it are deleted.
     *
     * @param db database to fix
     */
    public static void updateDbV16(SQLiteDatabase db) {
        // A missing component makes requireNonNull throw, which onUpgrade catches, reports and
        // turns into a RuntimeException.
        Objects.requireNonNull(App.get(DatabaseComponent.class));
        // All queries, updates and deletes below go through the wrapped db field, so they share
        // the upgrade transaction.
        DatabaseHolder dbHolder = new DatabaseHolder(db);
        int logLevel = LogConfig.level;
        String col_originalbuchung_id = "ORIGINALBUCHUNG_ID";
        String table_name = "UMSATZ";

        // The empty set is kept if the query fails before the sized set at 426 is created, so the
        // loop below then does nothing.
        Set<Long> originalIdsResult = new HashSet<>();

        Set<Long> originalBuchungIds = originalIdsResult;
        String[] columnNames = new String[] {"_id", col_originalbuchung_id};
        // find all entries which have no amount, but have an originalbuchung_id
        String where = "BETRAG IS NULL AND (ORIGINALBUCHUNG_ID IS NOT NULL AND ORIGINALBUCHUNG_ID!=?)";
        String[] selectionArguments = new String[]{"-1"};

        Cursor query = dbHolder.db.query(table_name, columnNames, where, selectionArguments, null, null, null, null);
        try {
            // Replaces the initial empty set with one sized to the row count; duplicate original
            // ids collapse, so each original is processed once.
            originalBuchungIds = new HashSet<>(query.getCount());
            if (query.moveToFirst()) {
                int column_index = query.getColumnIndex(col_originalbuchung_id);
                do {
                    // Kept defensively even though the selection already excludes NULL references,
                    // so a NULL can never reach the set.
                    Long originalBuchungExpense = query.isNull(column_index) ? null : query.getLong(column_index);
                    if (originalBuchungExpense != null)
                        originalBuchungIds.add(originalBuchungExpense);
                } while (query.moveToNext());
            }

        } catch (Exception e) {
            // Exceptions while reading are swallowed; ids collected before the failure remain in
            // the set and are still processed by the loop below.
            int errorLogLevel = LogConfig.level;
        } finally {
            query.close();
        }

        // For each original X, first mark X as a prognosis only if it references itself, then
        // delete every row whose reference is X. The order matters: after the update the original
        // no longer has ORIGINALBUCHUNG_ID X, so the delete spares it. Example: row 5 with
        // reference 5, rows 7 and 8 with reference 5 and row 7 without amount; set is {5}, row 5
        // gets -1, rows 7 and 8 are deleted.
        for (Long originalbuchung : originalBuchungIds) {
            int loopLogLevel = LogConfig.level;

            ContentValues cv = new ContentValues();
            cv.put(col_originalbuchung_id, Long.valueOf(-1L));
            // Matches only a row that is the original and points to itself; an original with
            // another or no reference is not updated, while its referencing rows are still
            // deleted.
            String whereClause = "_id=ORIGINALBUCHUNG_ID AND _id=?";
            String[] whereArgs = new String[]{String.valueOf(originalbuchung)};
            dbHolder.db.update(table_name, cv, whereClause, whereArgs);

            // and delete all entries referencing this original
            String deleteWhereClause = "ORIGINALBUCHUNG_ID=?";
            String[] deleteWhereArgs = new String[]{String.valueOf(originalbuchung)};
            // Deletes every referencing row, including those that do have an amount, not only the
            // ones that put X into the set.
            dbHolder.db.delete(table_name, deleteWhereClause, deleteWhereArgs);
        }
    }

    /**
     * Handles both states of the copy table: a missing table is created with the schema 17 layout,
     * an existing one only gains the ACCOUNT_ICON column.
     */
    public static void updateDbV17(SQLiteDatabase sdb)
    {
        // We add a new table: SAVING_TARGET_TRANSACTION_COPY
        if (!SqlCipherHelper.tableExists(sdb, "SAVING_TARGET_TRANSACTION_COPY")) {
            SavingTargetTransactionCopyDao.createTableV17(sdb, true);
        } else {
            final String tableName = "SAVING_TARGET_TRANSACTION_COPY";
            // A LinkedHashMap keeps insertion order for changeColumns; the index value is passed
            // through exactly as given.
            Map<String, DatabaseMigrationUtil.Action> actions = new LinkedHashMap<>();
            actions.put("ACCOUNT_ICON", new DatabaseMigrationUtil.Action(DatabaseMigrationUtil.ColumnAction.ADD, "TEXT").index(7));
            DatabaseMigrationUtil.changeColumns(sdb, tableName, actions);
        }
    }

    /**
     * Rewrites third-party ids, adds the two sync tables, adds OBJECT_ID columns to several tables
     * and rebuilds RECURRING_TX_RULE with a sort order; all of it runs inside the upgrade
     * transaction on the same database.
     */
    public static void updateDbV18(SQLiteDatabase sdb)
    {

        // Migrating third party accounts to the new objectID based third party architecture
        ThirdPartyIdMigrator thirdPartyIdMigrator = new ThirdPartyIdMigrator(sdb);
        
        // 1. Read existing entries
        final String tableName = "THIRD_PARTY_ACCOUNT";
        final String[] projection = new String[]{
            "_id",
            "USER_ID",
            "CUSTOMER_ID"
        };
        // Reads every third-party account row; the ids are rewritten in memory first and written
        // back afterwards, so no update runs while this cursor is open.
        final Cursor cursor = thirdPartyIdMigrator.db.query(tableName,
                projection,
                null, null, null, null, null);

        List<ThirdPartyIdMigrator.AccountRow> accountRows = new ArrayList<>(cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                final int idIndex = cursor.getColumnIndex("_id");
                final int userIdIndex = cursor.getColumnIndex("USER_ID");
                final int customerIdIndex = cursor.getColumnIndex("CUSTOMER_ID");
                do {
                    final long id = cursor.getLong(idIndex);
                    final String userId = cursor.getString(userIdIndex);
                    final String customerId = cursor.getString(customerIdIndex);
                    accountRows.add(new ThirdPartyIdMigrator.AccountRow(id, userId, customerId));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        // 2. Recreate Third Party Ids
        for (int i = 0; i < accountRows.size(); ++i) {
            ThirdPartyIdMigrator.AccountRow account = accountRows.get(i);
            final String recreatedUserId;
            // TextUtils.isEmpty is true for both null and an empty string, so those values are
            // kept as they are and migrateId only ever receives non-empty ids.
            if (TextUtils.isEmpty(account.userId)) {
                recreatedUserId = account.userId;
            } else {
                recreatedUserId = thirdPartyIdMigrator.migrateId(account.userId);
            }

            final String recreatedCustomerId;
            if (TextUtils.isEmpty(account.customerId)) {
                recreatedCustomerId = account.customerId;
            } else {
                recreatedCustomerId = thirdPartyIdMigrator.migrateId(account.customerId);
            }
            // Replaces the element at the same index, so the list keeps its size and the index
            // loop is unaffected.
            accountRows.set(i, new ThirdPartyIdMigrator.AccountRow(account.id, recreatedUserId, recreatedCustomerId));
        }

        // 3. Update third party accounts
        for (ThirdPartyIdMigrator.AccountRow account : accountRows) {
            ContentValues cv = new ContentValues(2);
            String accountUpdateFilter = "_id=?";
            cv.put("USER_ID", account.userId);
            cv.put("CUSTOMER_ID", account.customerId);
            // Updates by primary key and writes both columns for every row, including the values
            // that were not changed.
            thirdPartyIdMigrator.db.update(tableName, cv, accountUpdateFilter, new String[] {String.valueOf(account.id)});
        }


        // Create new tables: 
        // ACCOUNT_SYNC_CACHE  and 
        // SYNC_EVENT
        SyncEventDao.createTableV18(sdb, true);
        ThirdPartyAccountSyncCacheDao.createTableV18(sdb, true);

        // Add a column OBJECT_ID to accounts:
        //      column: String - unique enabled.

        String accountTableName = "KONTO";
        // In SQLite a UNIQUE column allows several NULLs, so existing KONTO rows, which start
        // without an OBJECT_ID, do not conflict when the column is added.
        final DatabaseMigrationUtil.Action addObjectIdAction = new DatabaseMigrationUtil.Action(DatabaseMigrationUtil.ColumnAction.ADD, "TEXT UNIQUE").index(33);
        // A single-column change, so an immutable singleton map is enough for changeColumns.
        Map<String, DatabaseMigrationUtil.Action> accountChanges = Collections.singletonMap("OBJECT_ID", addObjectIdAction);
        DatabaseMigrationUtil.changeColumns(sdb, accountTableName, accountChanges);
        
        // Add a column OBJECT_ID to transactions
        //      column: String - unique enabled.
        String transactionTableName = "UMSATZ";
        final DatabaseMigrationUtil.Action addTxObjectIdAction = new DatabaseMigrationUtil.Action(DatabaseMigrationUtil.ColumnAction.ADD, "TEXT UNIQUE").index(28);
        Map<String, DatabaseMigrationUtil.Action> changesTx = Collections.singletonMap("OBJECT_ID", addTxObjectIdAction);
        DatabaseMigrationUtil.changeColumns(sdb, transactionTableName, changesTx);

        // Add a column OBJECT_ID to bank contacts:
        //      column: String - unique enabled.
        String bankTableName = "BANKKONTAKT";
        final DatabaseMigrationUtil.Action addBankObjectIdAction = new DatabaseMigrationUtil.Action(DatabaseMigrationUtil.ColumnAction.ADD, "TEXT UNIQUE").index(11);
        Map<String, DatabaseMigrationUtil.Action> changesBank = Collections.singletonMap("OBJECT_ID", addBankObjectIdAction);
        DatabaseMigrationUtil.changeColumns(sdb, bankTableName, changesBank);

        // Add a column OBJECT_ID to KATEGORIE:
        //      column: String - unique enabled.
        String categoryTableName = "KATEGORIE";
        final DatabaseMigrationUtil.Action addCategoryObjectIdAction = new DatabaseMigrationUtil.Action(DatabaseMigrationUtil.ColumnAction.ADD, "TEXT UNIQUE").index(6);
        Map<String, DatabaseMigrationUtil.Action> changesCategories = Collections.singletonMap("OBJECT_ID", addCategoryObjectIdAction);
        DatabaseMigrationUtil.changeColumns(sdb, categoryTableName, changesCategories);

        // Changing table RECURRING_TX_RULE
        Objects.requireNonNull(App.get(DatabaseComponent.class));
        new PrognosisRows();
        String recurringTxTableName = "RECURRING_TX_RULE";
        final String[] rowsToExtract = new String[]{
                "_id",
                "AMOUNT",
                "DATE_OF_FIRST_TRANSACTION",
                "NAME",
                "PERIOD",
                "PROGNOSIS_TYPE",
                "IS_PROVIDED_BY_SYSTEM",
                "CATEGORY_ID",
                "FILTER_ID"
        };
        // Ascending _id order matters because each row's position in this list becomes its new
        // SORT_ORDER.
        Cursor query = sdb.query(recurringTxTableName,
                rowsToExtract,
                null, null, null, null, "_id ASC");
        List<PrognosisRows.PrognosisRow> rows;
        // All rows are read into memory before the table is dropped; an empty table yields an
        // empty list and no inserts follow.
        if (query.moveToFirst()) {
            rows = new ArrayList<>(query.getCount());
            do {
                rows.add(new PrognosisRows.PrognosisRow(query));
            } while (query.moveToNext());
        } else {
            rows = Collections.emptyList();
        }
        query.close();

        // Remove table
        RecurringTxRuleDao.dropTable(sdb, true);
        
        // Re-create table based on the schema 16
        RecurringTxRuleDao.createTableV16(sdb, true);
        
        // insert the rows again
        final String col_id = "_id";
        final String col_amount = "AMOUNT";
        final String col_date_of_first_transaction = "DATE_OF_FIRST_TRANSACTION";
        final String col_name = "NAME";
        final String col_period = "PERIOD";
        final String col_prognosis_type = "PROGNOSIS_TYPE";
        final String col_is_provided_by_system = "IS_PROVIDED_BY_SYSTEM";
        final String col_sort_order = "SORT_ORDER";
        final String col_category_id = "CATEGORY_ID";
        final String col_filter_id = "FILTER_ID";
        final String col_object_id = "OBJECT_ID";

        final int size = rows.size();
        // This transaction is nested inside the one opened by onUpgrade; if an insert throws,
        // endTransaction runs without setTransactionSuccessful and the exception reaches
        // onUpgrade's catch.
        sdb.beginTransaction();
        try {
            // One ContentValues is reused and cleared for each row, so no value carries over from
            // the previous row.
            ContentValues cv = new ContentValues(10);
            for (int i = 0; i < size; i++) {
                PrognosisRows.PrognosisRow toSave = rows.get(i);
                // The sort order is the row's position in _id order, so rows with ids 3, 8 and 12
                // get sort orders 0, 1 and 2.
                long newSortOrder = i;
                cv.clear();
                // The original _id is inserted explicitly, so every rule keeps its previous id in
                // the recreated table.
                cv.put(col_id, toSave.rowId);
                cv.put(col_amount, toSave.amount);
                // Dates are stored as epoch milliseconds from getTime; a null date stays NULL.
                cv.put(col_date_of_first_transaction, toSave.dateOfFirstTransaction == null ? null : toSave.dateOfFirstTransaction.getTime());
                cv.put(col_name, toSave.name);
                cv.put(col_period, toSave.period);
                cv.put(col_prognosis_type, toSave.prognosisType);
                // A Boolean is stored as 1 or 0, and a null Boolean stays NULL rather than
                // becoming 0.
                cv.put(col_is_provided_by_system, toSave.isProvidedBySystem == null ? null : toSave.isProvidedBySystem ? 1 : 0 );
                cv.put(col_category_id, toSave.categoryId);
                cv.put(col_filter_id, toSave.filterId);
                cv.put(col_sort_order, newSortOrder);
                
                // for new column: object id
                cv.put(col_object_id, (String) null);
                sdb.insert(recurringTxTableName, null, cv);
            }
            sdb.setTransactionSuccessful();
        } finally {
            sdb.endTransaction();
        }

        // ADD OBJECT_ID TO THIRD PARTY
        final String thirParty = "THIRD_PARTY_ACCOUNT";
        // Added after the id rewrite above, so the update statements earlier in this method run
        // against the table before the new column exists.
        DatabaseMigrationUtil.Action thirdObjectPartyIdAction = new DatabaseMigrationUtil.Action(DatabaseMigrationUtil.ColumnAction.ADD, "TEXT UNIQUE").index(10);
        Map<String, DatabaseMigrationUtil.Action> thirdPartyChanges = Collections.singletonMap("OBJECT_ID", thirdObjectPartyIdAction);
        DatabaseMigrationUtil.changeColumns(sdb, thirParty, thirdPartyChanges);
    }

    /**
     * Schema 20 - creates SAVING_TARGET_TRANSACTION_COPY if missing and migrates UMSATZ
     * to the schema 20 create statement if the current schema is not consistent with it.
     * @param db SQLite Database object
     * @param currentVersion
     * @param newVersion
     */
    public static void updateDbV20(SQLiteDatabase db, int currentVersion, int newVersion)
    {
        // The two version arguments are only forwarded to the consistency check below.
        final String tableName;

        // We add a new table: SAVING_TARGET_TRANSACTION_COPY
        if(!SqlCipherHelper.tableExists(db, "SAVING_TARGET_TRANSACTION_COPY")) {
            SavingTargetTransactionCopyDao.createTableV17(db, true);
        }

        tableName = "UMSATZ";
        final String logMessage = "on update v20";

        // The target layout for UMSATZ is the schema 20 create statement provided by
        // DatabaseHelper.
        String sqlCreate = DatabaseHelper.getCreateStatement(20, tableName);

        boolean result = DatabaseMigrationUtil.isCurrentSchemaConsistentWithLatestSchema(db, sqlCreate, tableName, logMessage, currentVersion, newVersion);

        // UMSATZ is rebuilt only when its current schema differs from that statement; a matching
        // table is left alone.
        if(!result){
            DatabaseMigrationUtil.migrateTableToLatestSchema(db, tableName,
                    sqlCreate);
        }
    }

    /**
     * Adds the PAYMENT_HISTORY table and the IS_VIRTUALIZABLE, COLOR and CATEGORY columns to KONTO.
     * @param db database to fix
     */
    public static void updateDbV21(SQLiteDatabase db)
    {
        // We add a new table: PAYMENT_HISTORY
        PaymentHistoryDao.createTableV21(db, true);

        final String tableName = "KONTO";

        // Insertion order is kept, so changeColumns receives IS_VIRTUALIZABLE, COLOR and CATEGORY
        // in that order; the index values are passed through as given.
        Map<String, DatabaseMigrationUtil.Action> actions = new LinkedHashMap<>();
        actions.put("IS_VIRTUALIZABLE", new DatabaseMigrationUtil.Action(DatabaseMigrationUtil.ColumnAction.ADD, "INTEGER").index(34));
        actions.put("COLOR", new DatabaseMigrationUtil.Action(DatabaseMigrationUtil.ColumnAction.ADD, "TEXT").index(35));
        actions.put("CATEGORY", new DatabaseMigrationUtil.Action(DatabaseMigrationUtil.ColumnAction.ADD, "TEXT").index(36));

        DatabaseMigrationUtil.changeColumns(db, tableName, actions);
    }

    public static void updateDbV22(SQLiteDatabase db)
    {
        // adds the voucher purchase table and validates the accounts without a third party account id;
        // if the validation fails, all accounts are deleted

        VoucherPurchaseDao.createTable22(db, true);

        // The DAO is bound to the migration database, so both the validator's query and the delete
        // run inside the upgrade transaction.
        final KontoDao dao = new KontoDao(new DaoConfig(db, KontoDao.class));

        try {
            // The anonymous validator supplies the accounts to check; exceptions other than
            // ValidationException2 from validate are not caught here and abort the upgrade.
            new AccountValidator() {
                @Override
                public List<Konto> provideAllAccounts() {
                    final QueryBuilder<Konto> queryBuilder = dao.queryBuilder();

                    final Property thirdPartyAccountId = KontoDao.Properties.ThirdPartyAccountId;
                    // Both a NULL and an empty third-party account id count as missing.
                    final WhereCondition condition = queryBuilder.or(thirdPartyAccountId.isNull(), thirdPartyAccountId.eq(""));

                    // The query is built from a second builder that reuses the condition created
                    // on the first one.
                    return dao.queryBuilder()
                            .where(condition)
                            .list();
                }
            }.validate();
        } catch (ValidationException2 e) {
            dao.deleteAll();
        }

    }

    public static void updateDbV320(SQLiteDatabase db)
    {
        // drop table if exists KONTO_MTAN_MOBILFUNK
        String sqlCommandMobileDrop = "DROP TABLE IF EXISTS 'KONTO_MTAN_MOBILFUNK'";
        // IF EXISTS lets the statement succeed whether or not the table is present.
        db.execSQL(sqlCommandMobileDrop);

        // drop table if exists KONTO_CHIP_TAN_KARTE
        String sqlCommandChipTanDrop = "DROP TABLE IF EXISTS 'KONTO_CHIP_TAN_KARTE'";
        db.execSQL(sqlCommandChipTanDrop);
    }

    @Override
    public DaoSession newSession() {
        // Uses session identity scope by default; both overloads share this master's database and
        // configuration map.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Same as above, except that the caller picks the identity scope.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Nothing to migrate for schema 19.
     */
    public static void updateDbV19(SQLiteDatabase db) {}

    /**
     * Database Helper class managing schema updates
     */
    public static class OpenHelper extends SQLiteOpenHelper
    {

        private static final String TAG = "OpenHelper";

        /**
         * Passes SCHEMA_VERSION and a SQLCipher hook; the hook runs on each open of the database.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {

            super(context, name, factory, SCHEMA_VERSION, new SQLiteDatabaseHook() {

                @Override
                public void postKey(SQLiteDatabase database) {
                    // migrate the database once to the SQLCipher 3 format
                    SharedPreferences store = App.get(SecurePreferences.class);
                    if(!store.getBoolean("PREFS_UPDATED_TO_SQLCIPHER_3",false)) {
                        database.rawExecSQL("PRAGMA cipher_migrate;");
                        // commit writes synchronously, so the flag is stored before the open
                        // continues.
                        store.edit().putBoolean("PREFS_UPDATED_TO_SQLCIPHER_3", true).commit();
                    }
                }

                @Override
                public void preKey(SQLiteDatabase database) {
                }
            });
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Called only for a new file, so false is passed and table creation has no IF NOT
            // EXISTS guard.
            DaoMaster.createAllTables(db, false);
        }


        /**
         * Upgrades the database from oldVersion to newVersion, applying each
         * migration step following the old version.
         * @param db
         * @param oldVersion
         *            of the database that needs to be updated
         * @param newVersion
         *            current {@link DaoMaster#SCHEMA_VERSION}
         */
        @SuppressLint("ApplySharedPref")
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Any oldVersion above newVersion throws before a transaction is opened.
            if (oldVersion > newVersion) {
                throw new IllegalStateException(StringConcat.concat("no upgrade code for DB from v", oldVersion, " to v", newVersion));
            }
            StringBuilder upgradeLogs = new StringBuilder("DB upgrade");

            // Collects a line per finished step; the text is only used in the failure report built
            // in the catch block.
            upgradeLogs.append("DB upgrading PROGRESS - from ").append(oldVersion).append(" to ").append(newVersion).append(",/n ");

            // Every migration step shares this single transaction, so a failure anywhere rolls
            // back all database changes of the run, though changes to preferences and other app
            // state stay in place.
            db.beginTransaction();
            try {
                // Version 320 is not a case in the switch; it takes the else branch, which runs
                // the same tail of steps starting with updateDbV320.
                if (oldVersion != 320)
                {
                    // Cases have no breaks, so entering at a version runs every later step.
                    // Example: a stored 201930 runs the 202020, 202110, 202210 and 202230 steps in
                    // that order.
                    switch(oldVersion) {
                        // db schema versions below 15 cannot be migrated
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            // Versions 1 to 14 throw; the catch below reports this, sets the
                            // failure flag and rethrows it as a RuntimeException.
                            throw new UnsupportedSchemeException("Migration not supported:" + oldVersion + " -> " + newVersion);

                        case 15:
                            DaoMaster.updateDbV16(db);
                            upgradeLogs.append("upgrade 15 -> 16 succeeded,/n ");
                        case 16:
                            DaoMaster.updateDbV17(db);
                            upgradeLogs.append("upgrade 16 -> 17 succeeded,/n ");
                        case 17:
                            DaoMaster.updateDbV18(db);
                            upgradeLogs.append("upgrade 17 -> 18 succeeded,/n ");
                        case 18:
                            DaoMaster.updateDbV19(db);
                            upgradeLogs.append("upgrade 18 -> 19 succeeded,/n ");
                        case 19:
                            DaoMaster.updateDbV20(db, oldVersion, newVersion);
                            upgradeLogs.append("upgrade 19 -> 20 succeeded,/n ");
                        case 20:
                            DaoMaster.updateDbV21(db);
                            upgradeLogs.append("upgrade 20 -> 21 succeeded,/n");
                        case 21:
                            // A stored 21 runs both updateDbV22 and updateDbV320 before the 201841
                            // step.
                            DaoMaster.updateDbV22(db);
                            upgradeLogs.append("upgrade 21 -> 22 succeeded,/n");
                            DaoMaster.updateDbV320(db);
                            upgradeLogs.append("upgrade 22 -> 320 succeded,/n");
                        // A stored 321 starts directly at the 201841 step and skips updateDbV320.
                        case 321:
                            DaoMaster.updateDbToV201841(db);
                            upgradeLogs.append("upgrade 321 -> 201841 succeded,/n");
                        case 201841:
                            DaoMaster.updateDbToV201920(db);
                            upgradeLogs.append("upgrade 201841 -> 20191 succeeded,/n");
                        case 201920:
                            DaoMaster.updateDbToV201921(db);
                            upgradeLogs.append("upgrade 201920 -> 201921 succeeded,/n");
                        case 201921:
                            DaoMaster.updateDbToV201930(db);
                            upgradeLogs.append("upgrade 201921 -> 201930 succeeded,/n");
                        case 201930:
                            DaoMaster.updateDbToV202020(db);
                            upgradeLogs.append("upgrade 201930 -> 202020 succeeded,/n");
                        case 202020:
                            DaoMaster.updateDbToV202110(db);
                            upgradeLogs.append("upgrade 202020 -> 202110 succeeded,/n");
                            DaoMaster.updateDbToV202210(db);
                            upgradeLogs.append("upgrade 202020 -> 202210 succeeded,/n");
                        // Stored 202210 and 202230 share the final step, which only drops a table
                        // and tolerates that it is already absent.
                        case 202210:
                        case 202230:
                            DaoMaster.updateDbToV202230(db);
                            upgradeLogs.append("upgrade 202220 -> 202230 succeeded,/n");
                            break;
                        // Any version without a case, for example 22 or 202110, runs no step, yet
                        // the transaction still commits and the failure flag is cleared.
                        default:
                            // unknown versions are not migrated
                            break;
                    }
                }
                else
                {
                    // Same order as the tail of the switch from case 21 onward, starting with the
                    // table drops of updateDbV320.
                    DaoMaster.updateDbV320(db);
                    upgradeLogs.append("upgrade 22 -> 320 succeded,/n");
                    DaoMaster.updateDbToV201841(db);
                    upgradeLogs.append("upgrade 321 -> 201841 succeded,/n");
                    DaoMaster.updateDbToV201920(db);
                    upgradeLogs.append("upgrade 201841 -> 20191 succeeded,/n");
                    DaoMaster.updateDbToV201921(db);
                    upgradeLogs.append("upgrade 201920 -> 201921 succeeded,/n");
                    DaoMaster.updateDbToV201930(db);
                    upgradeLogs.append("upgrade 201921 -> 201930 succeeded,/n");
                    DaoMaster.updateDbToV202020(db);
                    upgradeLogs.append("upgrade 201930 -> 202020 succeeded,/n");
                    DaoMaster.updateDbToV202110(db);
                    upgradeLogs.append("upgrade 202020 -> 202110 succeeded,/n");
                    DaoMaster.updateDbToV202210(db);
                    upgradeLogs.append("upgrade 202020 -> 202210 succeeded,/n");
                    DaoMaster.updateDbToV202230(db);
                    upgradeLogs.append("upgrade 202220 -> 202230 succeeded,/n");
                }

                // Clears the failure flag synchronously before the transaction is marked
                // successful.
                App.get(SharedPreferences.class).edit().remove("PREFS_DB_MIGRATION_FAILED_KEY").commit();
                db.setTransactionSuccessful();

            } catch (Exception e) {

                // The cause is recorded by class name only; the exception's own class and message
                // are added below.
                Throwable cause = e.getCause();

                upgradeLogs.append("=== Detailed info === ");
                upgradeLogs.append(new DebugReport("DB Migration - DB Upgrade Failure").toString()); // Debug info
                upgradeLogs.append(",/n ");
                upgradeLogs.append("Exception: ").append(e.getClass().getName());
                upgradeLogs.append(",/n ");
                upgradeLogs.append("Message: ").append(e.getMessage());
                if (cause != null) {
                    upgradeLogs.append(",/n Cause: ").append(cause.getClass().getName());
                }

                int logLevel = LogConfig.level;
                // report which migration failed
                DebugReport debugReport = new DebugReport("DB Migration - DB Upgrade Failure",
                        StringUtils3.buildTrace(), upgradeLogs.toString() );

                // Hands the report, with the collected step log and a trace, to the event tracker
                // before the exception is rethrown.
                EventTracker.getInstance().dispatchEvent(debugReport);


                // Runs while the failed transaction is still open, so the check sees the schema
                // before the rollback done in finally.
                DatabaseMigrationUtil.checkSchemaConsistency(db, "On Migration Failed", oldVersion, newVersion);
                // Set synchronously, so the flag is stored even though the database changes are
                // rolled back.
                App.get(SharedPreferences.class).edit().putBoolean("PREFS_DB_MIGRATION_FAILED_KEY", true).commit();
                // Wrapping in a RuntimeException means the database open that triggered the
                // upgrade fails.
                throw new RuntimeException(e);
            } finally {
                int logLevel = LogConfig.level;
                // Without setTransactionSuccessful, which the catch path skips, this ends the
                // transaction by rolling it back.
                db.endTransaction();
            }

            try {
                // Reached only after a successful upgrade; the consistency check runs in a
                // transaction of its own, separate from the committed migration.
                db.beginTransaction();
                DatabaseMigrationUtil.checkSchemaConsistency(db, "On Migration Finished", oldVersion, newVersion);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
