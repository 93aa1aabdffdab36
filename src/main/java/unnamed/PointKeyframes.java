package unnamed;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

import java.util.List;

public class PointKeyframes extends AnimatableKeyframes {
  public PointKeyframes() {
    // With no value given, the keyframes start at the scale point (1, 1).
    this(new ScalePoint(1f, 1f));
  }

  public PointKeyframes(ScalePoint value) {
    super(value);
  }

  public PointKeyframes(List<Keyframe<ScalePoint>> keyframes) {
    super(keyframes);
  }

  @Override public KeyframeAnimation<ScalePoint, ScalePoint> createUnderlyingKeyframeAnimation() {
    // The stored keyframes are passed on through a raw list cast.
    return new PointKeyframeAnimation((List) keyframes);
  }
}
