/*
 * Shows the results as ViewPager pages under a PagerTabStrip. TabPagerAdapter creates each page
 * fragment the first time it is asked for it and caches it in an array. Page titles come from
 * string resources, chosen with the same shifted index the adapter uses for pages.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Shows the search results in tabs
 */
public class ResultTabsFragment extends BaseFragment {

    public ViewPager pager;

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and title are set by resource id on the base fragment.
        layoutResId = 2131493004;

        setTitleRes(2131821112);
    }



    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {

        PagerTabStrip pts = (PagerTabStrip) findTypedViewInRoot(R.id.pager_title_strip);
        // The tab indicator color comes from a color resource and is set before the adapter is
        // attached.
        pts.setTabIndicatorColor(getResources().getColor(2131099855));

        this.pager = (ViewPager) findTypedViewInRoot(R.id.pager);
        // The child fragment manager owns the page fragments, so they are tied to this fragment.
        this.pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));


    }

    /** maps positions to Tabs */
    public class TabPagerAdapter extends BaseFragmentPagerAdapter {
        /**
         * Five slots, indexed by pager position plus one.
         */
        public BaseFragment[] fragments = new BaseFragment[5];

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are shifted up by one. With getCount returning 4, positions 0 to 3 use
            // slots 1 to 4, which hold ImpressumFragment instances for arguments 0, 1, 3 and 4.
            position++;
            switch (position) {
                case 0: {
                    if (fragments[position] == null) { // create new fragment
                        fragments[position] = new OnboardingTourFragment();
                        Bundle args = new Bundle();
                        args.putInt("isRN", 2);
                        fragments[position].setArguments(args);
                    }
                } break;
                case 1: {
                    if(fragments[position] == null) { // create new fragment
                        fragments[position] = ImpressumFragment.newInstance(0);
                    }
                } break;
                case 2: {
                    if(fragments[position] == null) { // create new fragment
                        fragments[position] = ImpressumFragment.newInstance(1);
                    }
                } break;
                case 3: {
                    if(fragments[position] == null) { // create new fragment
                        fragments[position] = ImpressumFragment.newInstance(3);
                    }
                } break;
                case 4: {
                    if(fragments[position] == null) { // create new fragment
                        fragments[position] = ImpressumFragment.newInstance(4);
                    }
                } break;
            }
            BaseFragment f = fragments[position];
            // canSetActionBarTitle is cleared and applyTitle called on every request, cached pages
            // included.
            f.canSetActionBarTitle = false;
            f.applyTitle();
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Five slots minus one gives 4 pages.
            return fragments.length - 1;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same +1 shift as getItem, so position 0 gets the title for slot 1. Anything
            // outside 0 to 4 after the shift gets an empty title.
            switch (++position) {
                case 0:
                    return getString(2131821107);
                case 1:
                    return getString(2131821108);
                case 2:
                    return getString(2131821109);
                case 3:
                    return getString(2131821110);
                case 4:
                    return getString(2131821111);
                default: {
                    return "";
                }
            }
        }


    }
}
