/*
 * Declares no members beyond those of the platform Menu interface it extends.
 */
package unnamed;

import android.view.Menu;

public interface AppMenu extends Menu {
}
