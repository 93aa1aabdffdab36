/*
 * Interpolates between the start and end shapes of a keyframe and turns the result into a Path for
 * drawing. Each call interpolates the initial point and every control point and vertex into one
 * reused shape, first resizing that shape's curve list to the shorter keyframe. It then rebuilds
 * the reused path from the shape. Both currentShape and path are overwritten on every call, so a
 * returned path is only valid until the next interpolation. MathUtils.tempPoint is shared static
 * scratch that tracks the previous point while the path is built.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;

import java.util.ArrayList;
import java.util.List;

public class ShapeKeyframeEvaluator extends ItemSourceResult {

    /**
     * Reused shape that holds the interpolated values,
     * so that no new shape is allocated per frame.
     */
    public final ShapeData currentShape = new ShapeData(new PointF(), false, new ArrayList<CubicCurveData>());

    public final Path path = new Path();

    public ShapeKeyframeEvaluator(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object interpolate(Keyframe keyframe, float keyframeProgress)
    {
        ShapeData startShape = (ShapeData) keyframe.startValue;
        ShapeData endShape = (ShapeData) keyframe.endValue;
        ShapeData shape = currentShape;

        // The result is closed when either keyframe shape is closed, so it stays closed through
        // the whole transition.
        boolean closed = startShape.isClosed() || endShape.isClosed();

        // A mismatch is only logged. The extra curves of the longer shape are dropped, because
        // only the smaller count is used below.
        if (startShape.getCurves().size() != endShape.getCurves().size()) {
            AppLogger.logMessage("Curves must have the same number of control points. Shape 1: " + startShape.getCurves().size() + "\tShape 2: " + endShape.getCurves().size());
        }
        int points = Math.min(startShape.getCurves().size(), endShape.getCurves().size());
        // Example: the reused shape has 2 curves and the keyframes have 5 and 4, so points is 4
        // and two new curves are appended. With 6 curves and points 4, two are removed from the
        // end.
        if (shape.getCurves().size() < points) {
            for (int i = shape.getCurves().size(); i < points; i++) {
                shape.getCurves().add(new CubicCurveData());
            }
        } else if (shape.getCurves().size() > points)  {
            for (int i = shape.getCurves().size() - 1; i >= points; i--) {
                shape.getCurves().remove(shape.getCurves().size() - 1);
            }
        }

        PointF startInitialPoint = startShape.getInitialPoint();
        PointF endInitialPoint = endShape.getInitialPoint();
        float x = MathUtils.lerp(startInitialPoint.x, endInitialPoint.x, keyframeProgress);
        float y = MathUtils.lerp(startInitialPoint.y, endInitialPoint.y, keyframeProgress);
        shape.getInitialPoint().set(x, y);

        // Every index below the trimmed size exists in both keyframes, since the size was cut to
        // the shorter curve list. Each index is written independently, so the reverse order does
        // not change the result.
        for (int i = shape.getCurves().size() - 1; i >= 0; i--) {
            CubicCurveData startCurve = startShape.getCurves().get(i);
            CubicCurveData endCurve = endShape.getCurves().get(i);
            PointF startCp1 = startCurve.getControlPoint1();
            PointF startCp2 = startCurve.getControlPoint2();
            PointF startVertex = startCurve.getVertex();
            PointF endCp1 = endCurve.getControlPoint1();
            PointF endCp2 = endCurve.getControlPoint2();
            PointF endVertex = endCurve.getVertex();

            CubicCurveData curve = shape.getCurves().get(i);
            float cpx = MathUtils.lerp(startCp1.x, endCp1.x, keyframeProgress);
            float cpy = MathUtils.lerp(startCp1.y, endCp1.y, keyframeProgress);
            curve.getControlPoint1().set(cpx, cpy);

            curve = shape.getCurves().get(i);
            float cpx2 = MathUtils.lerp(startCp2.x, endCp2.x, keyframeProgress);
            float cpy2 = MathUtils.lerp(startCp2.y, endCp2.y, keyframeProgress);
            curve.getControlPoint2().set(cpx2, cpy2);

            curve = shape.getCurves().get(i);
            float vx = MathUtils.lerp(startVertex.x, endVertex.x, keyframeProgress);
            float vy = MathUtils.lerp(startVertex.y, endVertex.y, keyframeProgress);
            curve.getVertex().set(vx, vy);
        }

        Path path = this.path;
        // The path is cleared first because the same Path object is reused on every call.
        path.reset();
        PointF initialPoint = shape.getInitialPoint();
        path.moveTo(initialPoint.x, initialPoint.y);
        // tempPoint holds the previous vertex for the straight-segment test, starting at the
        // initial point.
        MathUtils.tempPoint.set(initialPoint.x, initialPoint.y);

        for (int i = 0; i < shape.getCurves().size(); i++) {
            CubicCurveData curveData = shape.getCurves().get(i);
            PointF cp1 = curveData.getControlPoint1();
            PointF cp2 = curveData.getControlPoint2();
            PointF vertex = curveData.getVertex();
            // A curve whose first control point sits on the previous point and whose second sits
            // on its own vertex is straight, so it is drawn with lineTo. Example: previous (0,0),
            // cp1 (0,0), cp2 (10,5) and vertex (10,5) give lineTo(10,5). The floats must match
            // exactly.
            if (cp1.equals(MathUtils.tempPoint) && cp2.equals(vertex)) {
                path.lineTo(vertex.x, vertex.y);
            } else {
                path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
            }
            // Updated after each segment, so the next test compares against this vertex.
            MathUtils.tempPoint.set(vertex.x, vertex.y);
        }

        if (closed) {
            path.close();
        }
        return path;
    }
}
