package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

/**
 * Interpolates between two shape keyframes and returns a Path built from the result. The same
 * shape and path objects are reused on every call, so a returned path is overwritten by the next
 * call.
 */
public class ShapeKeyframeEvaluator extends ItemSourceResult {

    /**
     * Reused shape that holds the interpolated values,
     * so that no new shape is allocated per frame.
     */
    public final ShapePath currentShape = new ShapePath();

    public final Path path = new Path();

    public ShapeKeyframeEvaluator(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object interpolate(am0 keyframe, float keyframeProgress)
    {
        ShapePath startShape = (ShapePath) keyframe.b;
        ShapePath endShape = (ShapePath) keyframe.c;
        ShapePath shape = currentShape;

        if (shape.initialPoint == null) {
            shape.initialPoint = new PointF();
        }
        shape.closed = startShape.closed || endShape.closed;

        // A mismatch in curve counts is only logged. Just the first min(count) curves are
        // interpolated.
        if (startShape.curves.size() != endShape.curves.size()) {
            AppLogger.logMessage("Curves must have the same number of control points. Shape 1: " + startShape.curves.size() + "\tShape 2: " + endShape.curves.size());
        }
        int points = Math.min(startShape.curves.size(), endShape.curves.size());
        // Resizes the reused shape to the needed curve count by adding or dropping segments at the
        // end. Example: with 5 held and 3 needed, two are removed.
        if (shape.curves.size() < points) {
            for (int i = shape.curves.size(); i < points; i++) {
                shape.curves.add(new CurveSegment());
            }
        } else if (shape.curves.size() > points)  {
            for (int i = shape.curves.size() - 1; i >= points; i--) {
                shape.curves.remove(shape.curves.size() - 1);
            }
        }

        PointF startInitialPoint = startShape.initialPoint;
        PointF endInitialPoint = endShape.initialPoint;
        float x = MathUtils.lerp(startInitialPoint.x, endInitialPoint.x, keyframeProgress);
        float y = MathUtils.lerp(startInitialPoint.y, endInitialPoint.y, keyframeProgress);
        if (shape.initialPoint == null) {
            shape.initialPoint = new PointF();
        }

        shape.initialPoint.set(x, y);

        // Both control points and the vertex of each segment are interpolated separately.
        for (int i = shape.curves.size() - 1; i >= 0; i--) {
            CurveSegment startCurve = startShape.curves.get(i);
            CurveSegment endCurve = endShape.curves.get(i);
            PointF startCp1 = startCurve.controlPoint1;
            PointF startCp2 = startCurve.controlPoint2;
            PointF startVertex = startCurve.vertex;
            PointF endCp1 = endCurve.controlPoint1;
            PointF endCp2 = endCurve.controlPoint2;
            PointF endVertex = endCurve.vertex;

            CurveSegment shapeData = shape.curves.get(i);
            float cpx = MathUtils.lerp(startCp1.x, endCp1.x, keyframeProgress);
            float cpy = MathUtils.lerp(startCp1.y, endCp1.y, keyframeProgress);
            shapeData.controlPoint1.set(cpx, cpy);

            shapeData = shape.curves.get(i);
            float cpx2 = MathUtils.lerp(startCp2.x, endCp2.x, keyframeProgress);
            float cpy2 = MathUtils.lerp(startCp2.y, endCp2.y, keyframeProgress);
            shapeData.controlPoint2.set(cpx2, cpy2);

            shapeData = shape.curves.get(i);
            float vx = MathUtils.lerp(startVertex.x, endVertex.x, keyframeProgress);
            float vy = MathUtils.lerp(startVertex.y, endVertex.y, keyframeProgress);
            shapeData.vertex.set(vx, vy);
        }

        ShapePath shape2 = currentShape;
        Path path = this.path;
        path.reset();
        PointF initialPoint = shape2.initialPoint;
        path.moveTo(initialPoint.x, initialPoint.y);
        // tempPoint holds the previous end point for the straight-line test below.
        MathUtils.tempPoint.set(initialPoint.x, initialPoint.y);

        for (int i = 0; i < shape2.curves.size(); i++) {
            CurveSegment curveData = shape2.curves.get(i);
            PointF cp1 = curveData.controlPoint1;
            PointF cp2 = curveData.controlPoint2;
            PointF vertex = curveData.vertex;
            // When the first control point equals the previous end point and the second equals the
            // vertex, the segment is straight and is drawn as a line.
            if (cp1.equals(MathUtils.tempPoint) && cp2.equals(vertex)) {
                path.lineTo(vertex.x, vertex.y);
            } else {
                path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
            }
            MathUtils.tempPoint.set(vertex.x, vertex.y);
        }

        // The path is closed if either keyframe shape is closed.
        if (shape2.closed) {
            path.close();
        }
        return path;
    }
}
