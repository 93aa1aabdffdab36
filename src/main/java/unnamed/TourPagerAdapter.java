package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter of the tour screens; subclasses give the page count and the page fragments.
 */
public abstract class TourPagerAdapter extends FragmentPagerAdapter {
    public TourPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
