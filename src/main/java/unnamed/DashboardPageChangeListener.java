package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class DashboardPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final DashboardFragment fragment;
    public final FragmentItemAdapter model;

    public DashboardPageChangeListener(final DashboardFragment fragment, final FragmentItemAdapter model) {
        super();
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onPageSelected(int position) {
        EventTracker.getInstance().trackSimpleEvent("SwipeInDashboard");
        // The header names the account at position; without one (an empty list) it keeps its text.
        if (position < this.model.items.accounts.size()) {
            this.fragment.getHeaderView().setText(this.fragment.getString(2131820935, this.model.items.accounts.get(position).getName()));
        }
    }
}
