package unnamed;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

/**
 * A long preference under a fixed key, read from and written to the preferences of the
 * PreferencesProvider it is used by; the default applies while the key is absent.
 */
public final class LongPreference {
    public final String key;
    public final long defaultValue;

    public LongPreference(String key, long defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Long getValue(PreferencesProvider thisRef, ValueWrapper<?> property) {
        return thisRef.getPreferences().getLong(key, defaultValue);
    }

    public void setValue(PreferencesProvider thisRef, ValueWrapper<?> property, long value) {
        SharedPreferences.Editor editor = thisRef.getPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public Long getValue(PreferencesProvider thisRef, KProperty<?> property) {
        return getValue(thisRef, (ValueWrapper<?>) null);
    }

    public void setValue(PreferencesProvider thisRef, KProperty<?> property, long value) {
        setValue(thisRef, (ValueWrapper<?>) null, value);
    }
}
