package unnamed;

import android.content.SharedPreferences;

/** The app's general preferences, as the crash-log pieces read them (AppInfo.settings). */
public final class AppSettings {

    public final SharedPreferences preferences;

    public AppSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
