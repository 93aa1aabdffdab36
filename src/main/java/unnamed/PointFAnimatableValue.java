/*
 * Holds PointF keyframes and defaults to a single keyframe at the origin. getValueCallback picks
 * an interpolator depending on whether the first keyframe is static, and isStatic holds only for a
 * list of exactly one static keyframe.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

public class PointFAnimatableValue implements KeyframeAnimation<PointF, PointF> {

  public final List<Keyframe<PointF>> keyframes;

  public PointFAnimatableValue() {
    this.keyframes = Collections.singletonList(new Keyframe<>(new PointF(0, 0)));
  }

  public PointFAnimatableValue(List<Keyframe<PointF>> keyframes) {
    this.keyframes = keyframes;
  }

  @Override public ItemSourceResult<PointF, PointF> getValueCallback() {
    // Needs at least one keyframe, because an empty list makes get(0) throw.
    if (keyframes.get(0).isStatic()) {
      return new PointKeyframeInterpolator(keyframes);
    } else {
      return new PathPointEvaluator(keyframes);
    }
  }

  @Override public List<Keyframe<PointF>> getKeyframes() {
    return keyframes;
  }

  @Override public boolean isStatic() {
    return keyframes.size() == 1 && keyframes.get(0).isStatic();
  }
}
