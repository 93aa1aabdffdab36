/*
 * Reads and writes one string preference under a fixed key, returning the default when the key is
 * absent. The ValueWrapper and KProperty overload pairs behave alike; the property argument is
 * only null-checked. Writes go through commit, which is synchronous.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

public final class PreferenceDelegate {
    public final String key;
    public final String defaultValue;

    public PreferenceDelegate(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getValue(PreferencesProvider preferencesProvider, ValueWrapper<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        String value = preferencesProvider.getPreferences().getString(key, defaultValue);
        // Throws IllegalArgumentException if the lookup yields null.
        if (value == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return value;
    }

    public void setValue(PreferencesProvider preferencesProvider, ValueWrapper<?> property, String value) {
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor editor = preferencesProvider.getPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString(key, value);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    public String getValue(PreferencesProvider preferencesProvider, kotlin.reflect.KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        String value = preferencesProvider.getPreferences().getString(key, defaultValue);
        if (value == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return value;
    }

    public void setValue(PreferencesProvider preferencesProvider, kotlin.reflect.KProperty<?> property, String value) {
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(value, "value");
        // Same write as the other setValue, chained without the editor null check.
        preferencesProvider.getPreferences().edit().putString(key, value).commit();
    }
}
