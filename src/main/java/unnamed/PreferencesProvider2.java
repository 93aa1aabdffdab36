/*
 * Puts access to one SharedPreferences instance behind a single getter.
 */
package unnamed;

import android.content.SharedPreferences;

public interface PreferencesProvider2 {
    SharedPreferences getPreferences();
}
