/*
 * Keyframe source for shape data. createAnimation wraps the stored keyframes in a
 * ShapeKeyframeEvaluator that turns ShapeData into Path.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.model.content.ShapeData;

import android.graphics.Path;

import java.util.List;

public class PathKeyframes extends BaseItemSource {
    public PathKeyframes(List<Keyframe<ShapeData>> shapes) {
        super(shapes);
    }

    @Override
    public ItemSourceResult<ShapeData, Path> createAnimation() {
        return new ShapeKeyframeEvaluator(keyframes);
    }
}
