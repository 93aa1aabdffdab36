/*
 * Animation listener for a bottom bar. At the start it fades in fields of the bar's content
 * layout, and at the end it calls the bar's e().
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarAnimatorListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bottomBar;
    
    public SnackbarAnimatorListener(final BaseTransientBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        this.bottomBar.e();
    }
    
    @Override
    public void onAnimationStart(final Animator animator) {
        // Field d must hold a SnackbarContentLayout, otherwise the cast throws.
        final SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout)this.bottomBar.d;
        snackbarContentLayout.a.setAlpha(0.0f);
        // Field a goes from alpha 0 to 1 over 180 ms after a 70 ms delay, so it is fully shown
        // about 250 ms after the start.
        snackbarContentLayout.a.animate().alpha(1.0f).setDuration(180L).setStartDelay(70L).start();
        // Field b gets the same fade only when it is visible; a hidden b is left alone.
        if (snackbarContentLayout.b.getVisibility() == View.VISIBLE) {
            snackbarContentLayout.b.setAlpha(0.0f);
            snackbarContentLayout.b.animate().alpha(1.0f).setDuration(180L).setStartDelay(70L).start();
        }
    }
}
