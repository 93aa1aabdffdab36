/*
 * SharedPreferences subtype adding DEFAULT_MODE, which initialMode sets to 0.
 */
package unnamed;

import android.content.SharedPreferences;

public interface SharedPrefsConstants extends SharedPreferences {
  int DEFAULT_MODE = SharedPrefsConstants.initialMode();

  static int initialMode() {
    return 0;
  }
}
