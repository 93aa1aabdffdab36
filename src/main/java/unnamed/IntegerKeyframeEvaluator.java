package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * Interpolates integer keyframe values linearly.
 */
public class IntegerKeyframeEvaluator extends KeyframeValueAnimation {

    public IntegerKeyframeEvaluator(
        List keyframes) {
        super(keyframes);
    }

    @Override
    public Object interpolate(am0 keyframe, float keyframeProgress) {
        return interpolateValue(keyframe, keyframeProgress);
    }

    public int interpolateValue(am0<Integer> keyframe, float keyframeProgress) {
        if (keyframe.b != null && keyframe.c != null) {
            // A non-null value from the callback replaces the computed one.
            if (valueCallback != null) {
                Integer value = (Integer) valueCallback.provideValue(keyframe.g, keyframe.h, keyframe.b, keyframe.c, keyframeProgress, getProgress(), super.progress);
                if (value != null) {
                    return value;
                }
            }
            // 784923401 marks a cached int value that has not been computed yet
            if(keyframe.k == 784923401)
            {
            	keyframe.k = keyframe.b.intValue();
            }
            int startValue = keyframe.k;
            if(keyframe.l == 784923401)
            {
            	keyframe.l = keyframe.c.intValue();
            }
            int endValue = keyframe.l;
            PointF tempPoint = MathUtils.tempPoint;
            // Example: start 10, end 20 and progress 0.25 give 12.5, which the cast truncates to
            // 12.
            return (int) (keyframeProgress * (endValue - startValue) + startValue);
        } else {
            // Both the start and end values are required.
            throw new IllegalStateException("Missing values for keyframe.");
        }
    }
}
