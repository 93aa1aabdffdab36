package unnamed;

import com.airbnb.lottie.utils.GammaEvaluator;
import com.airbnb.lottie.value.LottieValueCallback;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class IntegerKeyframeAnimation2 extends KeyframeAnimation {
    public IntegerKeyframeAnimation2(List list) {
        super(list);
    }

    @Override
    public Object getValue(Keyframe keyframe, float f) {
        return interpolateValue(keyframe, f);
    }

    /**
     * keyframe.b and keyframe.c must both be non-null or this throws. A non-null value from the
     * callback wins. Otherwise progress is clamped to 0..1 before GammaEvaluator.
     */
    public int interpolateValue(Keyframe<Integer> keyframe, float f) {
        Integer num2 = keyframe.b;
        if (num2 == null || keyframe.c == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        int intValue = num2.intValue();
        int intValue2 = keyframe.c.intValue();
        LottieValueCallback<Integer> valueCallback = this.e;
        if (valueCallback != null) {
            Integer num3 = valueCallback.getValueInternal(keyframe.g, keyframe.h, intValue, intValue2, f, d(), this.d);
            if (num3 != null) {
                return num3.intValue();
            }
        }
        return GammaEvaluator.evaluate(MiscUtils.clamp(f, 0.0f, 1.0f), intValue, intValue2);
    }
}
