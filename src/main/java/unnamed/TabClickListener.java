/*
 * Click handler that moves the owning fragment's ViewPager to the fixed index given at
 * construction; index 2, for example, selects the third page.
 */
package unnamed;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final ReleaseTourFragment owner;
    public final int position;

    public TabClickListener(ReleaseTourFragment fragment, int i) {
        this.owner = fragment;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.owner.viewPager.setCurrentItem(this.position);
    }
}
