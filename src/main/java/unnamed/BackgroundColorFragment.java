/*
 * Master-detail fragment that always reports a tablet host outside the host activity and inflates
 * the background-color layout. On restoring state, it paints the main frame with the color int
 * passed in its arguments under EXTRA_BCG_COLOR.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.welnezo.finanzassistent.core.MasterDetailFragment;

public class BackgroundColorFragment extends MasterDetailFragment {
	public static final String EXTRA_BCG_COLOR =
			StringJoiner.joinClassName(BackgroundColorFragment.class, new StringBuilder(), ".EXTRA_BCG_COLOR");

	@Override
	public boolean isHostTablet() {
		return true;
	}

	@Override
	public boolean isInHostActivity() {
		return false;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutResId = R.layout.f_bg_color;
	}

	@Override
	public boolean canGoBack() {
		// Back navigation is allowed only when no screen is currently shown.
		return currentScreen() == null;
	}

	@Override
	public void onRestoreExtraState(@Nullable Bundle savedInstanceState) {
		super.onRestoreExtraState(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey(EXTRA_BCG_COLOR))
			findViewInRoot(R.id.fl_main).setBackgroundColor(
					getArguments().getInt(EXTRA_BCG_COLOR));
	}
}
