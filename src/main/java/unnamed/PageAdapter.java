/*
 * A fragment pager adapter over four PageFragment pages, created together on the first getItem and
 * then reused. getCount is fixed at 4 to match, so positions 0 to 3 are valid.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class PageAdapter extends BaseFragmentPagerAdapter {

	public ArrayList<PageFragment> fragments;

	public PageAdapter(androidx.fragment.app.q fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return getFragments().get(position);
	}

	@Override
	public int getCount() {
		return 4;
	}

	public ArrayList<PageFragment> getFragments() {
		if (fragments == null) {
			fragments = new ArrayList<>();
			for (int i = 0; i < 4; i++) {
				fragments.add(new PageFragment());
			}
		}
		return fragments;
	}
}
