package unnamed;

import android.content.SharedPreferences;

/**
 * String preference under a fixed key with a non-null default.
 */
public final class PreferenceDelegate {
    public final String key;
    public final String defaultValue;

    public PreferenceDelegate(String key, String defaultValue) {
        RuntimeChecks.checkParameterNotNull(key, "key");
        RuntimeChecks.checkParameterNotNull(defaultValue, "default");
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getValue(PreferencesProvider preferencesProvider, ValueWrapper<?> property) {
        RuntimeChecks.checkParameterNotNull(property, "property");
        // Returns the default when the key is absent. A null result throws
        // IllegalArgumentException.
        String value = preferencesProvider.getPreferences().getString(key, defaultValue);
        if (value == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return value;
    }

    public void setValue(PreferencesProvider preferencesProvider, ValueWrapper<?> property, String value) {
        RuntimeChecks.checkParameterNotNull(property, "property");
        RuntimeChecks.checkParameterNotNull(value, "value");
        SharedPreferences.Editor editor = preferencesProvider.getPreferences().edit();
        RuntimeChecks.checkExpressionNotNull(editor, "editor");
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }
}
