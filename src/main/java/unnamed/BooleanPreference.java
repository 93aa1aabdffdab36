package unnamed;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

/**
 * A boolean preference under a fixed key, read from and written to the preferences of the
 * PreferencesProvider it is used by; the default applies while the key is absent.
 */
public final class BooleanPreference {
    public final String key;
    public final boolean defaultValue;

    public BooleanPreference(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Boolean getValue(PreferencesProvider thisRef, ValueWrapper<?> property) {
        return thisRef.getPreferences().getBoolean(key, defaultValue);
    }

    public void setValue(PreferencesProvider thisRef, ValueWrapper<?> property, boolean value) {
        SharedPreferences.Editor editor = thisRef.getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public Boolean getValue(PreferencesProvider thisRef, KProperty<?> property) {
        return getValue(thisRef, (ValueWrapper<?>) null);
    }

    public void setValue(PreferencesProvider thisRef, KProperty<?> property, boolean value) {
        setValue(thisRef, (ValueWrapper<?>) null, value);
    }
}
