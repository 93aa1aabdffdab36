/*
 * Implementations hand out their SharedPreferences object through getPreferences.
 */
package unnamed;

import android.content.SharedPreferences;

public interface PreferencesProvider {
  SharedPreferences getPreferences();
}
