/*
 * Opens the encrypted SQLCipher database and exposes a DAO session over it. The constructor loads
 * the native libraries, tries three openers in order and keeps the first non-null database. If all
 * of them fail, it sends a crash report, deletes the database file and clears the app's
 * SharedPreferences while keeping the previous version code. It then reopens with an opener chosen
 * by the DB_OPEN_KEYSTORE_FAILURE count. saveUpdateMarker stores the DB_UPDATE_MARKER text that
 * this report includes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoMaster;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.utils.tracking.RemoteLoggerService;

import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class EncryptedDatabaseHelper {

    public DaoSession session;

    public SQLiteDatabase database;

    public boolean initialized = false;

    public EncryptedDatabaseHelper(Context context, String dbName) {
        try {
            // init sqlcipher library
            SQLiteDatabase.loadLibs(context);
        } catch (UnsatisfiedLinkError ule) {
            // On a link failure the library is loaded through NativeLibraryLoader with force set,
            // and loadLibs is retried; a second failure propagates.
            NativeLibraryLoader loader = new NativeLibraryLoader();
            loader.force = true;
            loader.loadLibrary(context, "sqlcipher");
            SQLiteDatabase.loadLibs(context);
        }

        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, dbName, null);

        // try each opener in turn until one returns a database
        List<DatabaseOpener> dbOpeners = Arrays.asList(
                new DbKeyProvider(App.get(SharedPrefsConstants.class)),
                new EncryptedDatabaseOpener(),
                new SqlCipherOpener());

        // Afterwards the field holds the first non-null result, or null if every opener returned
        // null.
        for (DatabaseOpener opener : dbOpeners) {
            database = opener.openDatabase(helper);
            if (database != null) {
                break;
            }
        }

        if (database == null) {
            // all openers failed: report, then wipe the database and preferences
            int salt = App.get(SharedPrefsConstants.class).getInt("DB_OPEN_KEYSTORE_FAILURE", 0);
            // The message carries the failure counter, so a count of 1 gives 'DB open failed!
            // Keystore failed: 1'.
            String stringBuilder = "DB open failed! Keystore failed: " +
                    salt;
            Exception e = new AmountParseException(stringBuilder);
            String lastUpdate = App.get(SharedPrefsConstants.class).getString("DB_UPDATE_MARKER", "no db update record");
            String diagnosticInfo = App.get(LogInfoProvider.class).getInfo();
            String stuff = App.get(ImportSettingsService.class).status;
            RemoteLoggerService.logCrash(App.instance, e, new ParcelableStrings(lastUpdate, diagnosticInfo, stuff));

            ViewUtils viewUtils = App.get(ViewUtils.class);
            // The previous version code is read before the clear and saved again after it.
            int previousVersionCode = viewUtils.getPreviousVersionCode();
            context.deleteDatabase(dbName);
            App.get(SharedPreferences.class).edit().clear().commit();
            viewUtils.saveVersionCode(previousVersionCode);

            // reopen with a fresh database
            if (salt < 2) {
                // A counter below 2, such as 0 or 1, retries the key-provider opener.
                // EncryptedDatabaseOpener is used only if that returns null and a fresh read of
                // the counter is at least 2. A counter of 2 or more goes straight to
                // EncryptedDatabaseOpener.
                database = new DbKeyProvider(App.get(SharedPrefsConstants.class)).openDatabase(helper);
                if (database == null &&
                        App.get(SharedPrefsConstants.class).getInt("DB_OPEN_KEYSTORE_FAILURE", 0) >= 2) {
                    database = new EncryptedDatabaseOpener().openDatabase(helper);
                }
            } else {
                database = new EncryptedDatabaseOpener().openDatabase(helper);
            }
        }

        DaoMaster daoMaster = new DaoMaster(database);
        session = daoMaster.newSession();
    }

    @SuppressLint({"CommitPrefEdits"})
    public final void saveUpdateMarker(String marker) {
        App.get(SharedPrefsConstants.class).edit().putString("DB_UPDATE_MARKER", marker).commit();
    }

}
