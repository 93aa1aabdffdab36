package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Keyframe animation whose keyframe value type and output type are both T.
 */
public abstract class KeyframeValueAnimation<T> extends ItemSourceResult<T, T> {

  public KeyframeValueAnimation(List<? extends Keyframe<T>> list) {
    super(list);
  }
}
