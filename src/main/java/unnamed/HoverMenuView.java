/*
 * Shows a drop-down menu popup whose list reports which menu item the pointer hovers over and
 * handles arrow keys for submenus. createPopupList builds a HoverListView and registers this view
 * as its listener. Hover changes then travel from the list through onItemHoverEnter and
 * onItemHoverExit here to the externally set hoverListener. The list also turns the forward arrow
 * key into a click on an item that has a submenu, and the back arrow key into clearing the
 * selection.
 */
package unnamed;


import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public class HoverMenuView extends BaseDropDownView implements HoverListener {
    /**
     * Outer receiver of the relayed hover callbacks; while it is null, the two relay methods below
     * drop each event.
     */
    public HoverListener hoverListener;

    public HoverMenuView(Context context, AttributeSet attrs, int defAttr, int popupStyleAttr) {
        super(context, attrs, defAttr, popupStyleAttr);
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        // Read into a local once so the null check and the call use the same reference even if the
        // field is reassigned meanwhile.
        HoverListener listener = this.hoverListener;
        if (listener != null) {
            listener.onItemHoverEnter(menu, item);
        }
    }

    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
        HoverListener listener = this.hoverListener;
        if (listener != null) {
            listener.onItemHoverExit(menu, item);
        }
    }

    @Override
    public DropDownListView createPopupList(Context context, boolean hijackFocus) {
        HoverListView listView = new HoverListView(context, hijackFocus);
        // Registering this view, not hoverListener directly, lets hoverListener be set or replaced
        // after the popup list already exists.
        listView.setHoverListener(this);
        return listView;
    }

    public void setTouchModalEnabled(boolean touchModal) {
        // Delegates to the inherited popup, so it only takes effect on a view whose popup has been
        // created by the base class.
        popup.setTouchModal(touchModal);
    }

    /**
     * List used inside the popup; it tracks the single item under the pointer and translates
     * direction keys into submenu open and close actions.
     */
    public static class HoverListView extends DropDownListView {
        /**
         * Key that opens a submenu; chosen once in the constructor from the layout direction, so a
         * later direction change is not picked up by an existing list.
         */
        public final int nextKeyCode;
        public final int prevKeyCode;
        public HoverListener hoverListener;
        /**
         * Item last reported through onItemHoverEnter, or null when the pointer is over no item;
         * used to fire exit and enter only on a change.
         */
        public MenuItem hoveredItem;

        public HoverListView(Context context, boolean hijackFocus) {
            super(context, hijackFocus);
            Configuration configuration = context.getResources().getConfiguration();
            // In right-to-left layouts the arrow keys for opening and closing submenus are swapped
            if (1 == configuration.getLayoutDirection()) {
                this.nextKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                this.prevKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            } else {
                this.nextKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                this.prevKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            }
        }

        @Override
        public boolean onHoverEvent(MotionEvent motionEvent) {
            int headersCount;
            MenuAdapter wrappedAdapter;
            // Without a listener no item lookup is done and the event goes straight to the
            // superclass.
            if (this.hoverListener != null) {
                ListAdapter adapter = getAdapter();
                MenuItemImpl menuItem = null;
                // Header rows shift list positions, so the count of headers is subtracted before
                // indexing the menu adapter.
                if (adapter instanceof HeaderViewListAdapter) {
                    HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
                    headersCount = headerViewListAdapter.getHeadersCount();
                    wrappedAdapter = (MenuAdapter) headerViewListAdapter.getWrappedAdapter();
                } else {
                    headersCount = 0;
                    wrappedAdapter = (MenuAdapter) adapter;
                }
                // A hover-exit event leaves menuItem null, so the previously hovered item receives
                // an exit callback.
                if (motionEvent.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
                    int position = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
                    if (position != -1) {
                        // Example: with one header row and the pointer on list position 3,
                        // itemPosition is 2; a pointer on the header gives -1 and no item.
                        int itemPosition = position - headersCount;
                        if (itemPosition >= 0 && itemPosition < wrappedAdapter.getCount()) {
                            menuItem = wrappedAdapter.getItem(itemPosition);
                        }
                    }
                }
                MenuItem previousItem = this.hoveredItem;
                // Identity comparison: moving within the same item fires nothing, and on a change
                // the old item's exit is sent before the new item's enter.
                if (previousItem != menuItem) {
                    MenuBuilder menuBuilder = wrappedAdapter.a;
                    if (previousItem != null) {
                        this.hoverListener.onItemHoverExit(menuBuilder, previousItem);
                    }
                    this.hoveredItem = menuItem;
                    if (menuItem != null) {
                        this.hoverListener.onItemHoverEnter(menuBuilder, menuItem);
                    }
                }
            }
            // The hover bookkeeping never consumes the event; the superclass result is always
            // returned.
            return super.onHoverEvent(motionEvent);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
            ListMenuItemView listMenuItemView = (ListMenuItemView) getSelectedView();
            // The forward key on a selected row is consumed even when the row is disabled or has
            // no submenu; only an enabled row with a submenu is clicked.
            if (listMenuItemView != null && keyCode == this.nextKeyCode) {
                if (listMenuItemView.isEnabled() && listMenuItemView.getItemData().hasSubMenu()) {
                    performItemClick(listMenuItemView, getSelectedItemPosition(), getSelectedItemId());
                }
                return true;
            } else if (listMenuItemView == null || keyCode != this.prevKeyCode) {
                return super.onKeyDown(keyCode, keyEvent);
            } else {
                // The back key clears the list selection, then calls c(false) on the adapter's a
                // field, and consumes the key.
                setSelection(-1);
                ((MenuAdapter) getAdapter()).a.c(false);
                return true;
            }
        }

        public void setHoverListener(HoverListener hoverListener) {
            this.hoverListener = hoverListener;
        }
    }
}
