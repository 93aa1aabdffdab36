package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shape animation halfway between two keyframes has every point halfway between theirs. */
@RunWith(RobolectricTestRunner.class)
public class ShapeKeyframeEvaluatorTest {

    private static ShapeData line(float y, float endX) {
        return new ShapeData(new PointF(0, y), false, Collections.singletonList(
                new CubicCurveData(new PointF(0, y), new PointF(endX, y), new PointF(endX, y))));
    }

    @Test
    public void halfwayShapeIsBetweenBothKeyframes() {
        Keyframe<ShapeData> keyframe = new Keyframe<>(null, line(0, 10), line(20, 30), null, 0f, 1f);
        ShapeKeyframeEvaluator evaluator = new ShapeKeyframeEvaluator(Collections.singletonList(keyframe));

        evaluator.interpolate(keyframe, 0.5f);

        assertEquals(10f, evaluator.currentShape.getInitialPoint().y, 0f);
        assertEquals(new PointF(20, 10), evaluator.currentShape.getCurves().get(0).getVertex());
    }
}
