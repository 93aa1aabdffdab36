/*
 * Animator listener for a BottomAppBar that, when an animation starts, forwards the start event
 * and then sets the horizontal offset of the bar's floating action button.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The bar's n0 listener hears the start before the button is moved.
        bottomAppBar.n0.onAnimationStart(animation);
        FloatingActionButton fabStrategy = bottomAppBar.C();
        // Skipped when C() returns no button; the offset comes from BottomAppBar.x for this bar.
        if (fabStrategy != null) {
            fabStrategy.setTranslationX(BottomAppBar.x(bottomAppBar));
        }
    }
}
