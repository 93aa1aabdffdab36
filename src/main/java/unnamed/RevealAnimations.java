package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * Helper to create circular reveal animations for a widget that keeps its own reveal info.
 */
public final class RevealAnimations {

    /**
     * Creates an animator that animates the widget's reveal info to the given circle and plays a
     * circular reveal of the widget's view at the same time.
     *
     * @param callbacks the widget to animate; must be a {@link View} with a non-null reveal info
     * @return an animator playing both animations together
     */
    public static Animator createRevealAnimator(final CircularRevealWidget callbacks, float centerX,
                                                float centerY, float maxAllowRadius) {

        float endRadius = maxAllowRadius;

        CircularRevealWidget.RevealInfo revealFix = new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius);
        // Animates the widget's reveal info from its current value to the new circle.
        ObjectAnimator colorFix = ObjectAnimator.ofObject(callbacks, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, revealFix);

        // The null check comes after the property animator is built but before any radius is read.
        CircularRevealWidget.RevealInfo revealInfo = callbacks.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before " +
                    "calling this.");
        }
        // The clip starts from the current radius, so the reveal continues from the circle already
        // shown.
        float startRadius = revealInfo.radius;

        // callbacks must be a View, or the cast throws. The centre is truncated to whole pixels
        // here while the reveal info keeps fractions.
        Animator revealFixAnimator = ViewAnimationUtils.createCircularReveal(
            (View)callbacks, (int)centerX, (int)centerY, startRadius, endRadius);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both are played together so the stored reveal info and the visible clip stay in step.
        animatorSet.playTogether(colorFix, revealFixAnimator);

        return animatorSet;
    }
}
