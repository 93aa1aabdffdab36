/*
 * Sends toolbar menu clicks to the host fragment's onOptionsItemSelected and returns its answer as
 * the click's handled result.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener
{
    public final Fragment host;

    public ToolbarMenuListener(Fragment host) {
        this.host = host;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        return this.host.onOptionsItemSelected(menuItem);
    }
}
