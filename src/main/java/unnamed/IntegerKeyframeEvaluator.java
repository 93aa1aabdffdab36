/*
 * Computes integer animation values between two keyframes. A value callback can override the
 * result; without an override the value comes from linear interpolation. The generic interpolate
 * entry point delegates to interpolateValue, which returns an unboxed int.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class IntegerKeyframeEvaluator extends KeyframeValueAnimation {

    public IntegerKeyframeEvaluator(
        List keyframes) {
        super(keyframes);
    }

    @Override
    public Object interpolate(Keyframe keyframe, float keyframeProgress) {
        return interpolateValue(keyframe, keyframeProgress);
    }

    public int interpolateValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // If either end value is missing, the method throws IllegalStateException instead of
        // interpolating.
        if (keyframe.startValue != null && keyframe.endValue != null) {
            if (valueCallback != null) {
                // A non-null callback result wins, and a null result falls through to the linear
                // path.
                Integer value = (Integer) valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, keyframeProgress, getProgress(), super.progress);
                if (value != null) {
                    return value;
                }
            }
            // Keyframe caches the unboxed start and end values on first use.
            int startValue = keyframe.getStartValueInt();
            int endValue = keyframe.getEndValueInt();
            PointF tempPoint = MathUtils.tempPoint;
            // Example: start 10, end 20 and progress 0.25 give 0.25 * 10 + 10 = 12.5, and the cast
            // truncates it to 12. Negative results truncate toward zero, so -12.5 becomes -12.
            return (int) (keyframeProgress * (endValue - startValue) + startValue);
        } else {
            throw new IllegalStateException("Missing values for keyframe.");
        }
    }
}
