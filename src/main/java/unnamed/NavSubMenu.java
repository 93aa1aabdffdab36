/*
 * Combines the AppMenu type with Android's SubMenu interface and adds no members.
 */
package unnamed;

import android.view.SubMenu;

public interface NavSubMenu extends AppMenu, SubMenu {}
