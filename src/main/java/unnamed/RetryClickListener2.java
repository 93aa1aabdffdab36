/*
 * Click listener that resets the adapter's selection for whichever view is selected at click time,
 * not at construction.
 */
package unnamed;

import android.view.View;

public class RetryClickListener2 implements View.OnClickListener {

    public final UmsatzListAdapter owner;

    public RetryClickListener2(UmsatzListAdapter owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resetSelection(owner.selectedView);
    }
}
