/*
 * Animates PointF values between keyframes for a Lottie animation. getValue passes one progress
 * value for both axes into interpolateValue. That method returns a non-null value from the
 * LottieValueCallback in e when one is set. Otherwise it fills a reused point from keyframe fields
 * b and c, and it throws when either of them is null.
 */
package unnamed;

import com.airbnb.lottie.value.LottieValueCallback;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeInterpolator extends BaseKeyframeAnimation<PointF, PointF> {
    /**
     * The same point is reused for every result, so the next call overwrites a point returned
     * earlier; callers must copy it to keep it.
     */
    public final PointF tempPoint = new PointF();

    public PointKeyframeInterpolator(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        return interpolateValue(keyframe, keyframeProgress, keyframeProgress, keyframeProgress);
    }

    public PointF interpolateValue(Keyframe<PointF> keyframe, float keyframeProgress, float xKeyframeProgress, float yKeyframeProgress) {
        if (keyframe.b != null && keyframe.c != null) {
            PointF startPoint = keyframe.b;
            PointF endPoint = keyframe.c;
            LottieValueCallback<PointF> callback = this.e;
            PointF fromPoint;
            if (!(callback == null || (fromPoint = callback.getValueInternal(keyframe.g, keyframe.h, startPoint, endPoint, keyframeProgress, d(), this.d)) == null)) {
                return fromPoint;
            }
            // y moves linearly from b.y to c.y. For example, b.y 10, c.y 30 and progress 0.25 give
            // 10 + 0.25 × 20 = 15.
            this.tempPoint.set(MathUtil.lerp(endPoint.x, startPoint.x, xKeyframeProgress, startPoint.x), startPoint.y + (yKeyframeProgress * (endPoint.y - startPoint.y)));
            return this.tempPoint;
        }
        throw new IllegalStateException("Missing values for keyframe.");
    }
}
