package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoMaster;

import java.util.Arrays;
import java.util.List;

/**
 * Remembers whose data the app holds. A login by another user clears the previous user's data
 * (the database, the general preferences, the teasers and the SyncBox settings) and makes the new user the known
 * one.
 */
public class PreferenceStore {
    static final String KNOWN_USER_ID = "PREFS_KNOWN_USER_ID";
    /** General preferences the running login reads on: its user, the last user, the server time and the app's version. */
    static final List<String> KEPT = Arrays.asList(AccountImportState.USER_ID, AccountImportState.USER_TYPE,
            AccountImportState.LAST_USER_ID, AccountImportState.LAST_USER_TYPE, "PREFS_TIME_OFFSET", "PREFS_TIME_DIFF",
            "PREFS_PREVIOUS_APP_VERSION_CODE_KEY");

    public final SharedPreferences prefs;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** No user's data has been stored yet. */
    public boolean isFirstLaunch() {
        return !prefs.contains(KNOWN_USER_ID);
    }

    public boolean isKnownUser(String userId) {
        return userId != null && userId.equals(prefs.getString(KNOWN_USER_ID, null));
    }

    /** Stored data of some user exists, so database migrations have something to work on. */
    public boolean isEnabled() {
        return !isFirstLaunch();
    }

    /**
     * Deletes the stored data (the database, the general preferences but KEPT, the teasers, the SyncBox settings) and
     * makes the last imported user the known one.
     */
    public void clearUserState() {
        DaoMaster.clearDb(0);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (!KEPT.contains(key)) {
                editor.remove(key);
            }
        }
        UserId lastUser = App.get(AccountImportState.class).getLastUser();
        editor.putString(KNOWN_USER_ID, lastUser == null ? null : lastUser.userId).apply();
        App.get(TeaserRepository.class).resetTeasers();
        App.get(SyncPreferences.class).reset();
    }
}
