/*
 * Blends a gradient keyframe's start and end into one reused result. interpolate lerps each stop
 * position and gamma-blends each color at the given progress, writing into arrays allocated once
 * in the constructor, and returns the same object on every call.
 */
package unnamed;

import com.airbnb.lottie.utils.GammaEvaluator;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Evaluate between gradients based on the progress into the animation.
 *
 *  Note: for performance reasons, the same GradientData object gets modified.
 */
public class GradientEvaluator extends KeyframeValueAnimation <GradientData> {
  public final GradientData result;

  public GradientEvaluator(List <Keyframe <GradientData>> keyframes) {
    super(keyframes);
    GradientData gradientData = keyframes.get(0).startValue;
    // The result arrays are sized from the first keyframe's start value; a null start value gives
    // empty arrays.
    int colorCount = gradientData != null ? gradientData.colors.length : 0;
    result = new GradientData(new float[colorCount], new int[colorCount]);
  }

  @Override public GradientData interpolate(Keyframe <GradientData> keyframe, float progress) {
    GradientData start = keyframe.startValue;
    GradientData end = keyframe.endValue;
    // Start and end must have the same number of stops, so 3 colors against 4 throws.
    if (start.colors.length != end.colors.length) {
      throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary ("
          + start.colors.length + " vs " + end.colors.length + ")");
    }
    // Each index writes result slot i, so start must not have more stops than the first keyframe.
    // At progress 0.5, positions 0.2 and 0.6 give 0.4.
    for (int i = 0; i < start.colors.length; i++) {
      result.positions[i] = MiscUtils.lerp(start.positions[i], end.positions[i], progress);
      result.colors[i] = GammaEvaluator.evaluate(progress, start.colors[i], end.colors[i]);
    }
    return result;
  }
}
