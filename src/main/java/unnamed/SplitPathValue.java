/*
 * Combines separate x and y float animatables into one point property: createAnimation joins both
 * axis animations, isStatic holds only when both axes are static, and getKeyframes always throws,
 * so callers must go through createAnimation.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import android.graphics.PointF;

import java.util.List;

public class SplitPathValue implements AnimatableProperty<PointF, PointF> {
  public final FloatAnimatable xAnimatable;
  public final FloatAnimatable yAnimatable;

  public SplitPathValue(FloatAnimatable xAnimatable, FloatAnimatable yAnimatable) {
    this.xAnimatable = xAnimatable;
    this.yAnimatable = yAnimatable;
  }

  @Override
  public ValueAnimation<PointF, PointF> createAnimation() {
    return new SplitPathKeyframeAnimation(xAnimatable.createAnimation(),
        yAnimatable.createAnimation());
  }

  @Override
  public List<Keyframe<PointF>> getKeyframes() {
    throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }

  @Override
  public boolean isStatic() {
    return xAnimatable.isStatic() && yAnimatable.isStatic();
  }
}
