package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Integer keyframes (such as a mask's opacity); each call creates a new linear integer animation.
 */
public class IntegerKeyframes extends BaseItemSource<Integer, Integer> {
  public IntegerKeyframes(List<Keyframe<Integer>> keyframes) {
    super(keyframes);
  }

  @Override public ItemSourceResult<Integer, Integer> createAnimation() {
    return new IntegerKeyframeEvaluator((List) keyframes);
  }
}
