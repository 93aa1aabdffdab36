/*
 * Maps progress within a path keyframe to a point on that path. A value callback may supply the
 * point instead; otherwise PathMeasure measures the keyframe's path and the point at that fraction
 * of its length is returned.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.animation.keyframe.PathKeyframe;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathPointEvaluator extends KeyframeValueAnimation {
    /**
     * This one PointF is returned from the path branch on each call, so a caller's earlier result
     * changes on the next call.
     */
    public final PointF point = new PointF();
    public final float[] position = new float[2];
    public final PathMeasure pathMeasure = new PathMeasure();
    public PathKeyframe lastPath;

    public PathPointEvaluator(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object interpolateValue(Keyframe keyframe, float progress) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.path;
        // Keyframes without a path yield their start value unchanged.
        if (path == null) {
            return keyframe.startValue;
        }
        if (this.valueCallback != null) {
            PointF valueCallbackValue = (PointF) this.valueCallback.getValue(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue, pathKeyframe.endValue, getLinearCurrentKeyframeProgress(), progress, overallProgress);
            if (valueCallbackValue != null) {
                return valueCallbackValue;
            }
        }
        // The comparison is by identity; setPath is only rerun when the keyframe changes.
        if (lastPath != pathKeyframe) {
            pathMeasure.setPath(path, false);
            lastPath = pathKeyframe;
        }
        // Example: length 200 and progress 0.25 give distance 50; x and y land in position, and
        // the tangent is not requested.
        pathMeasure.getPosTan(pathMeasure.getLength() * progress, position, null);
        point.set(position[0], position[1]);
        return point;
    }
}
