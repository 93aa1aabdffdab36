package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

/**
 * Hands the entry picked in a fragment's popup menu to the fragment's own menu handling.
 */
public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final Fragment fragment;
    public final PopupMenu popupMenu;

    public PopupMenuItemListener(Fragment fragment, PopupMenu popupMenu) {
        this.fragment = fragment;
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        popupMenu.dismiss();
        return fragment.onOptionsItemSelected(item);
    }
}
