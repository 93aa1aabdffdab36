package unnamed;

import com.airbnb.lottie.utils.GammaEvaluator;
import com.airbnb.lottie.value.LottieValueCallback;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class IntegerKeyframeAnimation2 extends KeyframeValueAnimation<Integer> {
    public IntegerKeyframeAnimation2(List list) {
        super(list);
    }

    @Override
    public Integer interpolate(Keyframe<Integer> keyframe, float f) {
        return interpolateValue(keyframe, f);
    }

    /**
     * keyframe.startValue and keyframe.endValue must both be non-null or this throws. A non-null value from the
     * callback wins. Otherwise progress is clamped to 0..1 before GammaEvaluator.
     */
    public int interpolateValue(Keyframe<Integer> keyframe, float f) {
        Integer num2 = keyframe.startValue;
        if (num2 == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        int intValue = num2.intValue();
        int intValue2 = keyframe.endValue.intValue();
        LottieValueCallback<Integer> valueCallback = this.valueCallback;
        if (valueCallback != null) {
            Integer num3 = valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, intValue, intValue2, f, getLinearCurrentKeyframeProgress(), this.progress);
            if (num3 != null) {
                return num3.intValue();
            }
        }
        return GammaEvaluator.evaluate(com.airbnb.lottie.utils.MiscUtils.clamp(f, 0.0f, 1.0f), intValue, intValue2);
    }
}
