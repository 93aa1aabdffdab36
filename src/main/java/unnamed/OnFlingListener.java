package unnamed;

import android.view.View;

/**
 * Listener for when a View is 'flung'.
 */
public interface OnFlingListener {

	/**
	 * Called when a View fling is detected.
	 * @param view View that is being flung
	 * @param velocityX horizontal velocity of the fling
	 * @param velocityY vertical velocity of the fling
	 */
	boolean onFling(View view, float velocityX, float velocityY);
}
