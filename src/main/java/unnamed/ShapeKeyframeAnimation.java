/*
 * Holds GradientData keyframes and builds a GradientEvaluator over them; the raw List cast passes
 * the stored keyframes through unchecked.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseItemSource {
    public ShapeKeyframeAnimation(List<Keyframe<GradientData>> keyframes) {
        super(keyframes);
    }

    @Override
    public ItemSourceResult<GradientData, GradientData> createAnimation() {
        return new GradientEvaluator((List) this.keyframes);
    }
}
