/*
 * Animator listener that copies each animated Float onto the alpha of the c_3 member of the held
 * inputLayout object.
 */
package unnamed;

import android.animation.ValueAnimator;

public class TextAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.material.textfield.a inputLayout;

    public TextAlphaUpdateListener(com.google.android.material.textfield.a inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        inputLayout.c_3.setAlpha(value);
    }
}
