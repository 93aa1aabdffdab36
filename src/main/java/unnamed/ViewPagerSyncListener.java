package unnamed;

import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps a second pager at the scroll position of the pager it listens to; state holds the last
 * scroll state of the source.
 */
public class ViewPagerSyncListener implements ViewPager.OnPageChangeListener {
    public final ViewPager source;
    public final ViewPager target;
    public final AtomicReference<Integer> state;

    public ViewPagerSyncListener(ViewPager source, ViewPager target, AtomicReference<Integer> state) {
        this.source = source;
        this.target = target;
        this.state = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        target.scrollTo((int) ((position + positionOffset) * target.getWidth()), 0);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        state.set(scrollState);
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            target.setCurrentItem(source.getCurrentItem(), false);
        }
    }
}
