package unnamed;

import android.content.SharedPreferences;

public final class IntPreference {
    public final String key;
    public final int defaultValue;

    public IntPreference(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * SharedPreferences returns defaultValue when the key is absent; property is not used.
     */
    public Integer getValue(PreferencesProvider thisRef, ValueWrapper<?> property) {
        return thisRef.getPreferences().getInt(key, defaultValue);
    }

    public void setValue(PreferencesProvider preferencesProvider, ValueWrapper<?> property, int value) {
        SharedPreferences.Editor editor = preferencesProvider.getPreferences().edit();
        editor.putInt(key, value);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }
}
