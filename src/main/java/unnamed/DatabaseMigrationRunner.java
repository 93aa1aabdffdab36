/*
 * Brings the encrypted database up to date before completing the emitter. When a user is logged
 * in, a registered non-DEMO user exists, or the flag is enabled, and the stored previous version
 * code is below the current one, it applies each migration at or above the old code in its own
 * transaction, saving progress markers and version codes as it goes. After that it runs a schema
 * consistency check if a failed migration was flagged in shared preferences. The emitter is
 * completed only after both stages pass without throwing.
 */
package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DatabaseMigrationUtil;

import java.util.ArrayList;
import java.util.Iterator;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseMigrationRunner implements ThrowingConsumer<CompletionEmitter> {
    public final AccountImportState appState;
    public final EncryptedDatabaseHelper migrationLog;
    public final ViewUtils databaseVersionStore;
    public final PreferenceStore flags;

    public DatabaseMigrationRunner(ModelHolder2 modelHolder, AccountImportState accountImportState, PreferenceStore preferenceStore, ViewUtils viewUtils, EncryptedDatabaseHelper encryptedDatabaseHelper) {
        this.appState = accountImportState;
        this.flags = preferenceStore;
        this.databaseVersionStore = viewUtils;
        this.migrationLog = encryptedDatabaseHelper;
    }

    @Override
    public void accept(CompletionEmitter emitter) throws Exception {
        // Migration is considered only for a logged-in user, a registered user whose type is not
        // DEMO, or an enabled flag; otherwise execution skips to the failure check.
        if ((this.appState.isLoggedIn() || (this.appState.isRegistered() && this.appState.getUser() != null && UserId.UserIdType.DEMO != this.appState.getUser().type)) || this.flags.isEnabled()) {
            int versionCode = this.databaseVersionStore.getVersionCode();
            // Runs only after an upgrade; an equal or higher previous code leaves the stored code
            // and the tour preference unchanged.
            if (this.databaseVersionStore.getPreviousVersionCode() < versionCode) {
                EncryptedDatabaseHelper encryptedDatabaseHelper = this.migrationLog;
                // initialized limits migration to one run per helper; the finally below sets it
                // even when a migration throws.
                if (!encryptedDatabaseHelper.initialized) {
                    ViewUtils viewUtils = App.get(ViewUtils.class);
                    int previousVersionCode = viewUtils.getPreviousVersionCode();
                    int newVersionCode = viewUtils.getVersionCode();
                    // The marker prefix, such as "old/new: 100/105; ", is saved before any work
                    // and extended at each step with the step being applied.
                    String marker = "old/new: " + previousVersionCode + "/" + newVersionCode + "; ";
                    encryptedDatabaseHelper.saveUpdateMarker(marker);
                    try {
                        ArrayList migrations = new ArrayList<>();
                        migrations.add(new BaselineMigration());
                        Iterator it = migrations.iterator();
                        int currentVersion = previousVersionCode;
                        while (it.hasNext()) {
                            DatabaseMigration databaseMigration = (DatabaseMigration) it.next();
                            int migrationVersion = databaseMigration.version;
                            // Migrations below the previous version code are skipped.
                            if (previousVersionCode <= migrationVersion) {
                                encryptedDatabaseHelper.saveUpdateMarker(marker + "applying " + migrationVersion + " on " + currentVersion);
                                // currentVersion moves to one past each applied migration, so the
                                // list must be in ascending order. Example: previous 100 with
                                // migrations 100 then 102 moves it 100, 101, 103; listing 102
                                // before 100 throws here.
                                if (currentVersion > migrationVersion) {
                                    throw new IllegalStateException("Found database updaters with invalid app version codes!");
                                }
                                // The new version code is saved inside the migration's transaction
                                // before it is marked successful; if migrate throws,
                                // endTransaction in the finally runs without success, so the
                                // transaction is not committed.
                                encryptedDatabaseHelper.database.beginTransaction();
                                try {
                                    databaseMigration.migrate(encryptedDatabaseHelper.database);
                                    currentVersion = migrationVersion + 1;
                                    viewUtils.saveVersionCode(currentVersion);
                                    encryptedDatabaseHelper.database.setTransactionSuccessful();
                                } finally {
                                    encryptedDatabaseHelper.database.endTransaction();
                                }
                            }
                        }
                        // After the loop the stored code jumps to the new version, which also
                        // covers versions that have no migration.
                        viewUtils.saveVersionCode(newVersionCode);
                        encryptedDatabaseHelper.saveUpdateMarker(marker + "successfully updated");
                    } finally {
                        encryptedDatabaseHelper.initialized = true;
                    }
                }
                // Saved even when the helper had already run, so a later call sees no upgrade; it
                // also sets the RELEASE_TOUR_DONT_SHOW_EVER preference back to false.
                this.databaseVersionStore.saveVersionCode(versionCode);
                App.get(SharedPrefsConstants.class).edit().putBoolean("RELEASE_TOUR_DONT_SHOW_EVER", false).apply();
            }
        }
        // Runs whatever the login state. The failure flag is removed before the check, so one flag
        // triggers one check only.
        if (App.get(SharedPreferences.class).getBoolean("PREFS_DB_MIGRATION_FAILED_KEY", false)) {
            App.get(SharedPreferences.class).edit().remove("PREFS_DB_MIGRATION_FAILED_KEY").apply();
            SQLiteDatabase database = App.get(SQLiteDatabase.class);
            database.beginTransaction();
            try {
                DatabaseMigrationUtil.checkSchemaConsistency(database, "On App Start", App.get(ViewUtils.class).getPreviousVersionCode(), 202230);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // A failed check is sent to EventTracker as a debug report and rethrown as
                // RuntimeException, so the emitter is not completed.
                DebugReport report = new DebugReport("DB Migration - DB Consistency check Failure", StringUtils3.buildTrace(), e.toString());
                EventTracker.getInstance().dispatchEvent(report);
                throw new RuntimeException(e);
            } finally {
                database.endTransaction();
            }
        }
        ((RepositoryFactory.Emitter) emitter).complete();
    }
}
