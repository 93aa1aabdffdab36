/*
 * Looks up SharedPreferences in the App registry once, at construction, and returns that same
 * instance from every getPreferences call.
 */
package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

/**
 * Provides the app's SharedPreferences instance.
 */
public class SharedPreferencesProvider implements PreferencesProvider2{

    public SharedPreferences preferences;

    public SharedPreferencesProvider() {
        preferences = App.get(SharedPreferences.class);
    }

    @Override
    public SharedPreferences getPreferences() {
        return preferences;
    }

}
