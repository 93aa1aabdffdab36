package unnamed;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The profile settings that the sync carries (the day of month the reporting period starts on) and
 * the object id they are synced under, both in the given preferences.
 */
public class ProfileSettingsStore {
    public static final String KEY_OBJECT_ID = "PREFS_PROFILE_SETTINGS_OBJECT_ID";
    public static final String KEY_DAY_OF_MONTH = "pk_day_of_month";
    public static final String SETTING_DAY_OF_MONTH = "dayOfMonth";

    public final SharedPreferences preferences;

    public ProfileSettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getObjectId() {
        return preferences.getString(KEY_OBJECT_ID, null);
    }

    public void setObjectId(String objectId) {
        preferences.edit().putString(KEY_OBJECT_ID, objectId).commit();
    }

    /** The settings as a name-value map; a setting never stored is left out. */
    public Map<String, Object> load() {
        Map<String, Object> settings = new LinkedHashMap<>();
        if (preferences.contains(KEY_DAY_OF_MONTH)) {
            settings.put(SETTING_DAY_OF_MONTH, preferences.getInt(KEY_DAY_OF_MONTH, 0));
        }
        return settings;
    }

    /** Stores the settings of the map; a setting missing from it is removed. */
    public void save(Map<?, ?> settings) {
        SharedPreferences.Editor editor = preferences.edit();
        Object day = settings != null ? settings.get(SETTING_DAY_OF_MONTH) : null;
        if (day instanceof Number) {
            editor.putInt(KEY_DAY_OF_MONTH, ((Number) day).intValue());
        } else {
            editor.remove(KEY_DAY_OF_MONTH);
        }
        editor.commit();
    }
}
