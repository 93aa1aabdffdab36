package unnamed;

import android.content.SharedPreferences;

/**
 * The global login counter and the object id it is synced under, both in the given preferences.
 */
public class LoginCounterStore {
    public static final String KEY_COUNTER = "PREFS_GLOBAL_LOGIN_COUNTER";
    public static final String KEY_OBJECT_ID = "PREFS_GLOBAL_LOGIN_COUNTER_OBJECT_ID";

    public final SharedPreferences preferences;

    public LoginCounterStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getObjectId() {
        return preferences.getString(KEY_OBJECT_ID, null);
    }

    /** Null while no counter has been stored. */
    public Integer getLoginCounter() {
        return preferences.contains(KEY_COUNTER) ? preferences.getInt(KEY_COUNTER, 0) : null;
    }

    /** A null counter removes the stored one. */
    public void save(String objectId, Integer loginCounter) {
        SharedPreferences.Editor editor = preferences.edit().putString(KEY_OBJECT_ID, objectId);
        if (loginCounter != null) {
            editor.putInt(KEY_COUNTER, loginCounter);
        } else {
            editor.remove(KEY_COUNTER);
        }
        editor.commit();
    }

    public void clear() {
        preferences.edit().remove(KEY_OBJECT_ID).remove(KEY_COUNTER).commit();
    }
}
