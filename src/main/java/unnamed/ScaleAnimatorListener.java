/*
 * Animator update listener that applies the animator's current value as both the X and Y scale of
 * the text field's c_3 member, so it scales uniformly.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  public final com.google.android.material.textfield.a textField;

  public ScaleAnimatorListener(com.google.android.material.textfield.a textField) {
    this.textField = textField;
  }

  @Override
  public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
    // The cast requires the animator to produce float values.
    float scale = (float) valueAnimator.getAnimatedValue();
    textField.c_3.setScaleX(scale);
    textField.c_3.setScaleY(scale);
  }
}
