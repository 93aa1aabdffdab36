package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;

public class CollapseAnimationListener implements ValueAnimator.AnimatorUpdateListener {

   public final CollapseListener listener;

   public CollapseAnimationListener(AppBarLayout layout, CollapseListener delegate) {
      this.listener = delegate;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      // Forwards every frame's value. The animator must produce Float values, or this cast throws.
      listener.onProgress((Float) animator.getAnimatedValue());
   }
}
