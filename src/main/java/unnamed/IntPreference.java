/*
 * Binds an int stored under one SharedPreferences key in one of two ways. It can act as a
 * PreferenceObserver over given preferences with default 0, or as a property delegate that reads
 * and writes through a PreferencesProvider with its own default.
 */
package unnamed;

import android.content.SharedPreferences;

public class IntPreference extends PreferenceObserver {
  public final String key;
  public final int defaultValue;

  public IntPreference(String key, SharedPreferences prefs) {
    super(key, prefs);
    this.key = key;
    this.defaultValue = 0;
  }

  /**
   * A property delegate over the preferences of the PreferencesProvider it is read from; it
   * observes no preferences itself.
   */
  public IntPreference(String key, int defaultValue) {
    super(key, null);
    this.key = key;
    this.defaultValue = defaultValue;
  }

  @Override
  public Object readValue(SharedPreferences prefs, String key) {
    // Returns null when the key is missing, so an absent entry stays distinct from a stored 0. The
    // 0 fallback is never returned, because the key was checked first.
    return prefs.contains(key) ? Integer.valueOf(prefs.getInt(key, 0)) : null;
  }

  @Override
  public void onValueChanged(Object entry) {
  }

  public Integer getValue(PreferencesProvider thisRef, ValueWrapper<?> property) {
    // Falls back to defaultValue when the key is unset in the provider's preferences.
    return thisRef.getPreferences().getInt(key, defaultValue);
  }

  public void setValue(PreferencesProvider preferencesProvider, ValueWrapper<?> property, int value) {
    SharedPreferences.Editor editor = preferencesProvider.getPreferences().edit();
    editor.putInt(key, value);
    // commit writes synchronously, and its success flag is not checked.
    editor.commit();
  }

  public Integer getValue(PreferencesProvider thisRef, kotlin.reflect.KProperty<?> property) {
    // The property argument is ignored, so both overloads act on the key alone.
    return getValue(thisRef, (ValueWrapper<?>) null);
  }

  public void setValue(PreferencesProvider preferencesProvider, kotlin.reflect.KProperty<?> property, int value) {
    setValue(preferencesProvider, (ValueWrapper<?>) null, value);
  }
}
