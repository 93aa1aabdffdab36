/*
 * Forwards each animation frame's value to a MaterialShapeDrawable as its elevation; the
 * AppBarLayout argument is accepted but not kept.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

public class CollapseAnimationListener implements ValueAnimator.AnimatorUpdateListener {

   public final MaterialShapeDrawable listener;

   public CollapseAnimationListener(AppBarLayout layout, MaterialShapeDrawable delegate) {
      this.listener = delegate;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      // The animator must yield Float values, or this cast throws ClassCastException.
      listener.setElevation((Float) animator.getAnimatedValue());
   }
}
