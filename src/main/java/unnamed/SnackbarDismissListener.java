package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/**
 * Forwards the stored dismiss event to the snackbar when the animation ends, which includes ending
 * after a cancel.
 */
public class SnackbarDismissListener extends AnimatorListenerAdapter {
    public final int dismissEvent;
    public final BaseTransientBottomBar snackbar;

    public SnackbarDismissListener(BaseTransientBottomBar snackbar, int dismissEvent) {
        this.snackbar = snackbar;
        this.dismissEvent = dismissEvent;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.snackbar.d(this.dismissEvent);
    }
}
