/*
 * Abstract base for an action bar: most methods are no-op defaults that return false, null or
 * nothing until a subclass overrides them, while the abstract ones (title, icon, display options,
 * navigation mode, home-button and home-as-up state, overflow hiding, selected navigation item)
 * must be implemented. The nested LayoutParams adds a gravity for child views, and the nested
 * listener and Tab types describe menu-visibility callbacks and tab contents.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActionBar {

    /**
     * Margin layout params plus a gravity; each constructor sets gravity differently, so a child's
     * alignment depends on how its params were made.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = 0;

        public LayoutParams(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            // Gravity comes from the first attribute of the ActionBarLayout styleable and is 0
            // when absent; the TypedArray is recycled right after, so it must not be read later.
            TypedArray array = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.ActionBarLayout);
            this.gravity = array.getInt(0, 0);
            array.recycle();
        }

        public LayoutParams(final int width, final int height) {
            super(width, height);
            // Size-only construction aligns the child to the start edge, centred vertically.
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public LayoutParams(final int gravity) {
            // -2 and -1 are the framework's WRAP_CONTENT and MATCH_PARENT, so this gives a
            // wrap-width, full-height child with the given gravity.
            this(-2, -1, gravity);
        }

        public LayoutParams(final int width, final int height, final int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(final LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }

        public LayoutParams(final ViewGroup.LayoutParams source) {
            // Copying from a plain ViewGroup.LayoutParams keeps the sizes but leaves gravity at
            // its field default of 0, unlike the LayoutParams copy above.
            super(source);
        }
    }


    public static interface OnMenuVisibilityListener {
        void onMenuVisibilityChanged(final boolean isVisible);
    }

    @Deprecated
    public static abstract class Tab {

        public abstract CharSequence getContentDescription();

        public abstract View getCustomView();

        public abstract Drawable getIcon();

        public abstract int getPosition();

        public abstract CharSequence getText();

        public abstract void select();
    }

    public ActionBar() {
    }

    /**
     * Returns false unless a subclass overrides it; the other boolean hooks below have the same
     * default.
     */
    public boolean collapseActionView() {
        return false;
    }

    public void dispatchMenuVisibilityChanged(final boolean isVisible) {
    }

    @Deprecated
    public abstract void hideOverflowMenu();

    public boolean isHideOnContentScrollEnabled() {
        return false;
    }

    public boolean onMenuKeyEvent(final KeyEvent event) {
        return false;
    }

    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean openOptionsMenu() {
        return false;
    }

    public boolean invalidateOptionsMenu() {
        return false;
    }

    public void setHasNonEmbeddedTabs(final boolean enabled) {
    }

    public void setHideOnContentScroll(final boolean enabled) {
    }

    public abstract void setIcon(final int resId);

    public abstract void setSelectedNavigationItem(final int position);

    public void setShowHomeAsUp(final boolean enabled) {
    }

    public void setSubtitle(final CharSequence subtitle) {
    }

    public abstract void setTitle(final CharSequence title);

    /**
     * No action mode is started by default, so callers get null.
     */
    public ActionMode2 startActionMode(final ActionMode2.Callback callback) {
        return null;
    }

    public abstract int getDisplayOptions();

    /**
     * Null by default, so a themed context is only available from a subclass that supplies one.
     */
    public Context getThemedContext() {
        return null;
    }

    public abstract CharSequence getTitle();

    public void onConfigurationChanged(final Configuration config) {
    }

    public void onDestroy() {
    }

    public abstract void setHomeButtonEnabled(final boolean enabled);

    public void setBackgroundDrawable(final Drawable drawable) {
    }

    @Deprecated
    public abstract void setNavigationMode(final int mode);

    public void setNavigationIcon(final int resId) {
    }

    public abstract void setShowingHomeAsUp(final boolean enabled);
}
