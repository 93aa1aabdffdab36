/*
 * Base listener that watches one key in one SharedPreferences instance. On a change it checks that
 * the instance is the same object, ignores other keys, reads the value with the subclass's
 * readValue and passes it to onValueChanged.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Basic observer for acquiring changes in shared preferences
 */
public abstract class PreferenceObserver<EntryType>
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final SharedPreferences preferences;
    public final String preferenceKey;

    public PreferenceObserver(String key, SharedPreferences preferences) {
        this.preferenceKey = key;
        this.preferences = preferences;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Compares identity, not equality. A listener registered on any other instance throws
        // IllegalStateException at the first change it receives.
        if (sharedPreferences != preferences) {
            throw new IllegalStateException("This listener can be registered only for constructor provided shared preferences");
        }

        // A null key, which newer Android versions send after clear(), is ignored here too, since
        // equals(null) is false.
        if (!preferenceKey.equals(key)) {
            return;
        }

        EntryType value = readValue(sharedPreferences, key);
        onValueChanged(value);
    }

    public abstract EntryType readValue(SharedPreferences sharedPreferences, String key);

    public abstract void onValueChanged(EntryType entry);
}
