/*
 * Interpolates a point-valued keyframe animation. A value callback may supply the point; otherwise
 * x and y are blended separately between the keyframe's start and end by the keyframe progress.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class PointKeyframeValues extends KeyframeValueAnimation {

  /**
   * Every interpolation without a callback result returns this same instance, so a caller that
   * keeps a point must copy it before the next call.
   */
  public final PointHelper reusablePoint = new PointHelper();

  public PointKeyframeValues(List kfs) {
    super(kfs);
  }

  @Override
  public Object interpolate(Keyframe keyframe, float keyframeProgress) {
    // Blending needs both ends, so a keyframe missing either one fails at once.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }

    PointHelper startValue = (PointHelper) keyframe.startValue;
    PointHelper endValue = (PointHelper) keyframe.endValue;

    if (valueCallback != null) {
      PointHelper value =
          (PointHelper)
              valueCallback.getValueInternal(
                  keyframe.startFrame,
                  keyframe.endFrame,
                  startValue,
                  endValue,
                  keyframeProgress,
                  getInterpolatedCurrentKeyframeProgress(),
                  progress);
      if (value != null) {
        return value;
      }
    }

    reusablePoint.x = MathUtils.lerp(startValue.x, endValue.x, keyframeProgress);
    reusablePoint.y = MathUtils.lerp(startValue.y, endValue.y, keyframeProgress);

    return reusablePoint;
  }
}
