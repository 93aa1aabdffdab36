/*
 * Click listener that switches the navigator's ViewPager to one fixed page.
 */
package unnamed;

import android.view.View;

import de.welnezo.finanzassistent.widgets.ViewPagerNavigator;

public class PageClickListener implements View.OnClickListener {
    public final ViewPagerNavigator navigator;
    public final int page;

    public PageClickListener(ViewPagerNavigator pwNavigationPageFragment, int page) {
        navigator = pwNavigationPageFragment;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // The true argument makes the pager scroll smoothly rather than jump.
        navigator.viewPager.setCurrentItem(page, true);
    }
}
