package unnamed;

import android.view.View;

/**
 * Class which is used as the click listener for all list positions. Requires an {@link UmsatzListAdapter} and the necessary Adapter position, which should be selected.
 */
public class ItemClickListener implements View.OnClickListener {

    public final UmsatzListAdapter owner;
    public final int position;

    public ItemClickListener(final UmsatzListAdapter umsatzListAdapter, final int position) {
        this.owner = umsatzListAdapter;
        this.position = position;
    }

    /**
     * The adapter's selection is cleared before anything else. The fragment is told the position
     * captured when this listener was made, and only while the adapter still has a context.
     */
    @Override
    public void onClick(final View view) {
        UmsatzListAdapter umsatzListAdapter = this.owner;
        umsatzListAdapter.selectedView = null;
        umsatzListAdapter.selectedPosition = -1;

        if (umsatzListAdapter.context != null) {
            umsatzListAdapter.fragment.handleItemAction(this.position);
        }
    }

}
