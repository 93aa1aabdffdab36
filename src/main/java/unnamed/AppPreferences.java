/*
 * Marker type for SharedPreferences; it adds no members of its own.
 */
package unnamed;

import android.content.SharedPreferences;

public interface AppPreferences extends SharedPreferences {

}
