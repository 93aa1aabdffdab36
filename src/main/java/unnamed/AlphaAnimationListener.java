/*
 * Copies each animation frame's value onto the owner's c_3 as its alpha. The animator must produce
 * Float values, or the cast throws on every update.
 */
package unnamed;

import android.animation.ValueAnimator;

public class AlphaAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.material.textfield.b owner;

    public AlphaAnimationListener(com.google.android.material.textfield.b owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float)animation.getAnimatedValue();
        owner.c_3.setAlpha(alpha);
    }
}
