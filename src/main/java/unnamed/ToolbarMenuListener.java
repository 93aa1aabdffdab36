package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Forwards toolbar menu clicks to the host fragment. Its return value tells the toolbar whether
 * the click was handled.
 */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener
{
    public final VoucherDetailFragment2 host;

    public ToolbarMenuListener(VoucherDetailFragment2 host) {
        this.host = host;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        return this.host.onOptionsItemSelected(menuItem);
    }
}
