/*
 * Lays out items linearly, but its smooth scrolls run at a speed set by screen density rather than
 * the default scroller speed.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose smooth scrolling uses a fixed speed per pixel.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

	public SmoothScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()){

			@Override
			public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				// The result is milliseconds per pixel: at 320 dpi it is 0.3125, so 1000 px take
				// about 312 ms.
				return 100f / displayMetrics.densityDpi;
			}

		};
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}
}
