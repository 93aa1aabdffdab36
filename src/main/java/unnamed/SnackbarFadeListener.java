/*
 * Animator listener for a snackbar. At start it fades the view in content.a, and content.b when it
 * is visible, from alpha 1 to 0 over 180 ms. At end it calls snackbar.d with the stored
 * dismissEvent.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Blendet beim Ausblenden der Snackbar den Text und den Action-Button aus.
 */
 public class SnackbarFadeListener extends AnimatorListenerAdapter {
	public final BaseTransientBottomBar snackbar;
	public final int dismissEvent;

	public SnackbarFadeListener(BaseTransientBottomBar snackbar, int dismissEvent) {
		this.snackbar = snackbar;
		this.dismissEvent = dismissEvent;
	}

	@Override
	public void onAnimationEnd(Animator animator) { snackbar.d(dismissEvent); }

	@Override
	public void onAnimationStart(Animator animator) {
		// snackbar.d must be a SnackbarContentLayout, or this cast throws ClassCastException.
		SnackbarContentLayout content = (SnackbarContentLayout) this.snackbar.d;
		View messageView = content.a;

		// Alpha is reset to 1 first, so the fade starts fully opaque even if an earlier animation
		// left it partly faded.
		messageView.setAlpha(1f);
		ViewPropertyAnimator messageAnimator = messageView.animate().alpha(0f).setDuration(180);
		messageAnimator.setStartDelay(0).start();

		// content.b is animated only while VISIBLE, so a hidden view is left as it is.
		if (content.b.getVisibility() == View.VISIBLE)
		{
			content.b.setAlpha(1f);
			content.b.animate().alpha(0f)
					.setDuration(180)
					.setStartDelay(0)
					.start();
		}
	}
}
