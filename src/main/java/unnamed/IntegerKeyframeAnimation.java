/*
 * Wraps a list of Integer keyframes and, on request, creates an IntegerKeyframeAnimation2 over the
 * same list.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseItemSource<Integer, Integer> {
  public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
    super(keyframes);
  }

  @Override public ItemSourceResult<Integer, Integer> createAnimation() {
    return new IntegerKeyframeAnimation2((List) keyframes);
  }
}
