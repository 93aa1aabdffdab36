/*
 * Integer keyframe animation for Lottie. interpolate delegates to interpolateValue, which blends
 * the keyframe's start and end values with GammaEvaluator unless a value callback supplies an
 * override.
 */
package unnamed;

import com.airbnb.lottie.utils.GammaEvaluator;
import com.airbnb.lottie.value.LottieValueCallback;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class IntegerKeyframeAnimation2 extends KeyframeValueAnimation<Integer> {
    public IntegerKeyframeAnimation2(List keyframes) {
        super(keyframes);
    }

    @Override
    public Integer interpolate(Keyframe<Integer> keyframe, float keyframeProgress) {
        return interpolateValue(keyframe, keyframeProgress);
    }

    /**
     * keyframe.startValue and keyframe.endValue must both be non-null or this throws. A non-null value from the
     * callback wins. Otherwise progress is clamped to 0..1 before GammaEvaluator.
     */
    public int interpolateValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        Integer startValue = keyframe.startValue;
        if (startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        int start = startValue.intValue();
        int end = keyframe.endValue.intValue();
        LottieValueCallback<Integer> valueCallback = this.valueCallback;
        if (valueCallback != null) {
            // The callback receives the frame range, both end values, the eased keyframe progress,
            // the linear keyframe progress and the overall animation progress.
            Integer callbackValue = valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, start, end, keyframeProgress, getLinearCurrentKeyframeProgress(), this.progress);
            if (callbackValue != null) {
                return callbackValue.intValue();
            }
        }
        // GammaEvaluator treats the two ints as packed ARGB colors and blends their components in
        // linear light rather than directly.
        return GammaEvaluator.evaluate(com.airbnb.lottie.utils.MiscUtils.clamp(keyframeProgress, 0.0f, 1.0f), start, end);
    }
}
