package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoMaster;

/**
 * Remembers whose data the app holds. A login by another user clears the previous user's data
 * (the database and the general preferences) and makes the new user the known one.
 */
public class PreferenceStore {
    static final String KNOWN_USER_ID = "PREFS_KNOWN_USER_ID";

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

    /** Deletes the stored data and makes the last imported user the known one. */
    public void clearUserState() {
        DaoMaster.clearDb(0);
        UserId lastUser = App.get(AccountImportState.class).getLastUser();
        prefs.edit().putString(KNOWN_USER_ID, lastUser == null ? null : lastUser.userId).apply();
    }
}
