package unnamed;

import android.view.View;
import android.widget.ScrollView;

public class ScrollViewChecker implements OnFlingListener {
	public static final Class[] scrollViewClasses = {ScrollView.class};

	@Override
	public boolean onFling(View view, float f, float f2) {
		return view.getScrollY() <= 0;
	}
}
