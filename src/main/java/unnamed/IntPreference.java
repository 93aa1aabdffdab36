package unnamed;

import android.content.SharedPreferences;

public abstract class IntPreference extends PreferenceObserver {

  public IntPreference(String key, SharedPreferences prefs) {
    super(key, prefs);
  }

  @Override
  public Object readValue(SharedPreferences prefs, String key) {
    // Null means the key is absent, so a stored 0 stays distinct.
    return prefs.contains(key) ? Integer.valueOf(prefs.getInt(key, 0)) : null;
  }
}
