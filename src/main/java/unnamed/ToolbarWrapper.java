/*
 * Declares the toolbar operations its host calls: title and window title, icons, logo and
 * navigation icon, display options and navigation mode, menus and the overflow menu, action-view
 * collapse, background, and saving and restoring the view hierarchy. It holds only method
 * declarations; behavior comes from implementers.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

public interface ToolbarWrapper {
   void setMenuPresenter(androidx.appcompat.widget.c presenter);

   void setWindowCallback(Window.Callback callback);

   /**
    * setMenu and setMenuCallbacks both take a menu callback type declared in androidx.appcompat.
    */
   void setMenu(Menu menu, androidx.appcompat.view.menu.i.a callback);

   void collapseActionView();

   int getDisplayOptions();

   void setDisplayOptions(int options);

   Context getContext();

   ViewInfo getTabAt(int value, long duration);

   ViewGroup getViewGroup();

   int getNavigationMode();

   CharSequence getTitle();

   int getPopupTheme();

   boolean canShowOverflowMenu();

   /**
    * setIcon has two forms, one taking a resource id and one taking a Drawable.
    */
   void setIcon(int resId);

   void saveHierarchy();

   void setNavigationIcon(int resId);

   Menu getMenu();

   void setNavigationContentDescription(int resId);

   void setCollapsible(boolean collapsible);

   void collapseMenus();

   void dismissPopupMenus();

   void setIcon(Drawable icon);

   boolean hasExpandedActionView();

   boolean hasIcon();

   boolean hasNavigation();

   void setNavigationMode(int mode);

   boolean isOverflowMenuShowing();

   void setLogo(int resId);

   void setBackground(Drawable background);

   void setNavigationVisible(boolean visible);

   boolean showOverflowMenu();

   void setTitle(CharSequence title);

   void setMenuCallbacks(androidx.appcompat.view.menu.i.a presenterCallback, androidx.appcompat.view.menu.e.a menuCallback);

   void setOverflowIcon(int resId);

   void restoreHierarchy();

   void setWindowTitle(CharSequence title);
}
