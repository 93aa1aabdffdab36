package de.welnezo.finanzassistent.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountImportState;
import unnamed.AuthTokenService;
import unnamed.CacheClearer;
import unnamed.DatabaseComponent;
import unnamed.SecurePreferences;
import unnamed.SharedPrefsConstants;
import unnamed.SyncPreferences;
import unnamed.SystemPreferences;
import unnamed.TokenStore;

/**
 * A database of schema 201921 opened by DaoMaster.OpenHelper: onUpgrade runs the later steps up
 * to the current schema, with the branch for a finished and an unfinished initial import.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    private Context context;
    private SharedPreferences general;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        general = context.getSharedPreferences("PostBankGeneralPreferences", Context.MODE_PRIVATE);
        SystemPreferences system = new SystemPreferences(context.getSharedPreferences("PostBankSystemPreferences", Context.MODE_PRIVATE));
        App.register(SharedPreferences.class, general);
        App.register(SharedPrefsConstants.class, system);
        App.register(SecurePreferences.class, new SecurePreferences(context.getSharedPreferences("PostBankSecurePreferences", Context.MODE_PRIVATE)));
        App.register(DatabaseComponent.class, new DatabaseComponent());
        App.register(AccountImportState.class, new AccountImportState());
        App.register(TokenStore.class, new TokenStore(context.getSharedPreferences("PostBankTokenStore", Context.MODE_PRIVATE)));
        App.register(AuthTokenService.class, new AuthTokenService());
        App.register(CacheClearer.class, new CacheClearer());
        App.register(SyncPreferences.class, new SyncPreferences(system, null));
    }

    private SQLiteDatabase upgradeFrom201921(String name) {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).getPath(), "key".toCharArray(), null, null);
        DatabaseHelper.createTablesForVersion(old, 201921);
        DatabaseHelper.addBankkontaktV18(old, 1L, "Bank", null, "BICXDEFF", "10010010", "DE02100100100006820101", "6820101", "Vermieter", "Miete", null, 0, null);
        old.setVersion(201921);
        old.close();
        return new DaoMaster.OpenHelper(context, name, null).getWritableDatabase("key");
    }

    @Test
    public void finishedImportKeepsTheDataAndGivesContactsObjectIds() {
        general.edit().putBoolean("PREFS_INITIAL_IMPORT_FINISHED", true).commit();

        SQLiteDatabase db = upgradeFrom201921("upgrade-finished.db");

        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        List<Bankkontakt> contacts = new DaoMaster(db).newSession().getBankkontaktDao().loadAll();
        assertEquals(1, contacts.size());
        assertEquals("Vermieter", contacts.get(0).getName());
        assertNotNull(contacts.get(0).getObjectId());
        // The tables added by 201930 are there; the ones dropped by 202210 and 202230 are gone.
        assertTrue(DatabaseMigrationUtil.doesColumnExists(db, "KEY_VALUE", "KEY"));
        assertFalse(DatabaseMigrationUtil.doesColumnExists(db, "PAYMENT_HISTORY", "_id"));
        assertFalse(DatabaseMigrationUtil.doesColumnExists(db, "MOBILE_CHARGING", "_id"));
        assertTrue(DatabaseMigrationUtil.isCurrentSchemaConsistentWithLatestSchema(db,
                DatabaseHelper.getCreateStatement(202230, "BANKKONTAKT"), "BANKKONTAKT", "test", 201921, 202230));
    }

    @Test
    public void unfinishedImportStartsOverWithEmptyTables() {
        general.edit().putString("PREFS_LAST_USER_ID", "u1").commit();
        App.get(TokenStore.class).storeToken("token");

        SQLiteDatabase db = upgradeFrom201921("upgrade-unfinished.db");

        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertEquals(0, new DaoMaster(db).newSession().getBankkontaktDao().count());
        assertFalse(general.contains("PREFS_LAST_USER_ID"));
        assertFalse(App.get(TokenStore.class).prefs.contains("PREFS_TOKEN_INFO"));
    }
}
