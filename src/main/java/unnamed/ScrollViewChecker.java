/*
 * A fling check that returns true only while the view is scrolled to its top, meaning its scrollY
 * is at or below 0.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

public class ScrollViewChecker implements OnFlingListener {
	public static final Class[] scrollViewClasses = {ScrollView.class};

	@Override
	public boolean onFling(View view, float velocityX, float velocityY) {
		return view.getScrollY() <= 0;
	}
}
