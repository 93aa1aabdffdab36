/*
 * Builds the outline of a bounds rectangle whose four corners and four edges are drawn by
 * treatments from a ShapeAppearanceModel. A first pass asks each corner treatment for its path and
 * gives it a matrix that rotates it and moves it to its bounds corner. A second pass joins the
 * corners in order (top right, bottom right, bottom left, top left) and puts each edge treatment
 * between a corner and the next one. All scratch paths, points and matrices are fields reused on
 * every call, so one builder is not meant for concurrent use.
 */
package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class ShapePathBuilder {

  /**
   * Shared builder, created on first access of this holder class.
   */
  public static class ShapePathBuilderHolder {
    public static final ShapePathBuilder instance = new ShapePathBuilder();
  }

  public final ShapePath[] cornerPaths = new ShapePath[4];
  public final Matrix[] cornerTransforms = new Matrix[4];
  public final Matrix[] edgeTransforms = new Matrix[4];
  public final PointF tempPoint = new PointF();
  public final Path edgePath = new Path();
  public final Path cornerPath = new Path();

  public final ShapePath tempShapePath = new ShapePath();
  public final float[] tempPoints = new float[2];
  public final float[] tempPointsOther = new float[2];

  public final Path overlapPath = new Path();
  public final Path overlapEdgePath = new Path();

  /**
   * When true, edges that cross a corner are drawn into a separate path and unioned in at the end,
   * instead of going straight into the outline.
   */
  public boolean clipOverlaps = true;

  public ShapePathBuilder() {
    for (int i = 0; i < 4; i++) {
      cornerPaths[i] = new ShapePath();
      cornerTransforms[i] = new Matrix();
      edgeTransforms[i] = new Matrix();
    }
  }

  public void buildPath(
      ShapeAppearanceModel shapeAppearanceModel,
      float interpolation,
      RectF bounds,
      ShapePathBuilder.ShapeCallback callback,
      Path path) {
    // rewind clears the paths but keeps their storage, because they are refilled on every call.
    path.rewind();
    cornerPath.rewind();
    edgePath.rewind();
    edgePath.addRect(bounds, Path.Direction.CW);
    for (int i = 0; i < 4; i++) {
      com.google.android.material.shape.CornerSize cornerSize = shapeAppearanceModel.topRightCornerSize;
      switch (i) {
        case 1:
          cornerSize = shapeAppearanceModel.bottomRightCornerSize;
          break;
        case 2:
          cornerSize = shapeAppearanceModel.bottomLeftCornerSize;
          break;
        case 3:
          cornerSize = shapeAppearanceModel.topLeftCornerSize;
          break;
        default:
          break;
      }

      CornerTreatment corner = shapeAppearanceModel.topRightCorner;
      switch (i) {
        case 1:
          corner = shapeAppearanceModel.bottomRightCorner;
          break;
        case 2:
          corner = shapeAppearanceModel.bottomLeftCorner;
          break;
        case 3:
          corner = shapeAppearanceModel.topLeftCorner;
          break;
        default:
          break;
      }

      // Each corner path is built in a local frame, with a 90-degree angle and the corner size
      // resolved against the bounds.
      corner.getCornerPath(
          cornerPaths[i], /* angle= */ 90f, interpolation, cornerSize.getCornerSize(bounds));

      // Corners 0 to 3 get 90, 180, 270 and 360 degrees.
      float edgeAngle = (i + 1) * 90;
      cornerTransforms[i].reset();

      switch (i) {
        case 1:
          tempPoint.set(bounds.right, bounds.bottom);
          break;
        case 2:
          tempPoint.set(bounds.left, bounds.bottom);
          break;
        case 3:
          tempPoint.set(bounds.left, bounds.top);
          break;
        default: tempPoint.set(bounds.right, bounds.top);
      }

      cornerTransforms[i].setTranslate(tempPoint.x, tempPoint.y);
      // preRotate applies before the translation, so local points are rotated about the origin
      // first and then moved to the bounds corner.
      cornerTransforms[i].preRotate(edgeAngle);

      tempPoints[0] = cornerPaths[i].endX;
      tempPoints[1] = cornerPaths[i].endY;

      cornerTransforms[i].mapPoints(tempPoints);
      edgeTransforms[i].reset();
      // Each edge frame starts where its corner ends, in outline coordinates, and uses the same
      // rotation as that corner.
      edgeTransforms[i].setTranslate(tempPoints[0], tempPoints[1]);
      edgeTransforms[i].preRotate(edgeAngle);
    }

    for (int i = 0; i < 4; i++) {
      tempPoints[0] = cornerPaths[i].startX;
      tempPoints[1] = cornerPaths[i].startY;

      cornerTransforms[i].mapPoints(tempPoints);
      // The first corner start opens the path; each later one is joined by a straight line from
      // the previous edge's end.
      if (i == 0) {
        path.moveTo(tempPoints[0], tempPoints[1]);
      } else {
        path.lineTo(tempPoints[0], tempPoints[1]);
      }

      cornerPaths[i].applyToPath(cornerTransforms[i], path);

      if (callback != null) {
        callback.onCornerPathCreated(cornerPaths[i], cornerTransforms[i], i);
      }

      // Edge i runs from the end of corner i to the start of the next corner, wrapping from 3 back
      // to 0.
      int edgeIndex = (i + 1) % 4;

      tempPoints[0] = cornerPaths[i].endX;
      tempPoints[1] = cornerPaths[i].endY;

      cornerTransforms[i].mapPoints(tempPoints);
      tempPointsOther[0] = cornerPaths[edgeIndex].startX;
      tempPointsOther[1] = cornerPaths[edgeIndex].startY;

      cornerTransforms[edgeIndex].mapPoints(tempPointsOther);

      // Holds the straight distance between those two points: a corner end at (100, 10) and a next
      // start at (100, 40) give 30, which becomes 29.999 after the small margin and is floored at
      // 0.
      float interiorAngle =
          (float)
              Math.hypot(
                  tempPoints[0] - tempPointsOther[0], tempPoints[1] - tempPointsOther[1]);

      interiorAngle = Math.max(interiorAngle - 0.001f, 0f);
      tempPoints[0] = cornerPaths[i].endX;
      tempPoints[1] = cornerPaths[i].endY;

      cornerTransforms[i].mapPoints(tempPoints);

      // For corners 1 and 3 this is the horizontal distance from the bounds centre to the corner
      // end, and for 0 and 2 the vertical distance; with centre y 25 and end y 10 it is 15.
      float bottomY = i == 1 || i == 3 ? Math.abs(bounds.centerX() - tempPoints[0]) : Math.abs(bounds.centerY() - tempPoints[1]);
      tempShapePath.reset(0f, 0f);

      EdgeTreatment edge = shapeAppearanceModel.topRightEdge;
      switch (i) {
        case 1:
          edge = shapeAppearanceModel.bottomRightEdge;
          break;
        case 2:
          edge = shapeAppearanceModel.bottomLeftEdge;
          break;
        case 3:
          edge = shapeAppearanceModel.topLeftEdge;
          break;
        default:
          break;
      }

      edge.getEdgePath(interiorAngle, bottomY, interpolation, tempShapePath);

      overlapPath.reset();
      tempShapePath.applyToPath(edgeTransforms[i], overlapPath);
      // Overlapping edges go into cornerPath and are merged at the end; all other edges extend the
      // main path directly.
      if (clipOverlaps && (isEdgeOverlapping(overlapPath, i) || isEdgeOverlapping(overlapPath, edgeIndex))) {
        overlapPath.op(overlapPath, edgePath, Path.Op.DIFFERENCE);
        tempPoints[0] = tempShapePath.startX;
        tempPoints[1] = tempShapePath.startY;
        edgeTransforms[i].mapPoints(tempPoints);
        cornerPath.moveTo(tempPoints[0], tempPoints[1]);
        tempShapePath.applyToPath(edgeTransforms[i], cornerPath);
      } else {
        tempShapePath.applyToPath(edgeTransforms[i], path);
      }

      if (callback != null) {
        callback.onEdgePathCreated(tempShapePath, edgeTransforms[i], i);
      }
    }

    path.close();
    cornerPath.close();
    if (!cornerPath.isEmpty()) {
      path.op(cornerPath, Path.Op.UNION);
    }
  }

  /**
   * Replaces the given path with its intersection with corner index's placed path, and returns
   * true when that intersection's bounds have positive width and height.
   */
  public final boolean isEdgeOverlapping(Path path, int index) {
    overlapEdgePath.reset();
    cornerPaths[index].applyToPath(cornerTransforms[index], overlapEdgePath);

    RectF bounds = new RectF();
    path.computeBounds(bounds, true);
    overlapEdgePath.computeBounds(bounds, true);

    path.op(overlapEdgePath, Path.Op.INTERSECT);
    path.computeBounds(bounds, true);

    return !bounds.isEmpty() || (bounds.width() > 1f && bounds.height() > 1f);
  }

  /**
   * Lets callers see each placed corner and edge path, with its matrix and index, while buildPath
   * runs.
   */
  public interface ShapeCallback {
    void onCornerPathCreated(ShapePath cornerPath, Matrix transform, int index);

    void onEdgePathCreated(ShapePath edgePath, Matrix transform, int index);
  }
}
