package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.fenbevex.bestsignswtoken.R;

import java.util.Objects;

/**
 * Helper class for PopupMenu.
 */
public class PopupMenuWrapper {

    public final Context context;
    public final MenuBuilder menu;
    public final MenuPopupHelper popup;
    public OnMenuItemClickListener listener;

    /**
     * Instance constructors.
     *
     * @param context the context
     * @param anchor the anchor view
     */
    public PopupMenuWrapper(final Context context, final View anchor) {
        // Gravity 0 means no explicit gravity.
        this(context, anchor, 0);
    }

    /**
     * Instance constructors.
     *
     * @param context the context
     * @param anchor the anchor view
     * @param gravity the gravity
     */
    public PopupMenuWrapper(final Context context, final View anchor, final int gravity) {
        // The default style comes from the popupMenuStyle theme attribute, with no fixed style
        // resource.
        this(context, anchor, gravity, R.attr.popupMenuStyle, 0);
    }

    /**
     * Instance constructor.
     *
     * @param context the context
     * @param anchor the anchor view
     * @param gravity the gravity
     * @param popupStyleAttr the popup style attribute
     * @param popupStyleRes the popup style
     */
    public PopupMenuWrapper(final Context context, final View anchor, final int gravity, final int popupStyleAttr, final int popupStyleRes) {
        this.context = context;
        menu = new MenuBuilder(context);
        // The listener is read at click time, so it may be set or replaced after construction.
        // Without one, the click is reported as not handled.
        menu.setCallback(new MenuBuilder.Callback() {

            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
                OnMenuItemClickListener listener1 = listener;
                if (listener1 != null) {
                    return listener1.onMenuItemClick(menuItem);
                } else {
                    return false;
                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {
            }
        });
        // false creates a normal popup, not an overflow-only one.
        popup = new MenuPopupHelper(context, menu, anchor, false, popupStyleAttr, popupStyleRes);
        popup.setGravity(gravity);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Objects.requireNonNull(PopupMenuWrapper.this);
            }
        });
    }

    /**
     * The returned value becomes the result of the menu callback; true means the item was handled.
     */
    public static interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

}
