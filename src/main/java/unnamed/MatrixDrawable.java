/*
 * Shape content that can report its bounds under a transform matrix and draw itself with a parent
 * matrix and alpha.
 */
package unnamed;


import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface MatrixDrawable extends ShapeContent {
    void transformBounds(RectF bounds, Matrix transformMatrix, boolean applyChildTransforms);
    void drawWithMatrix(Canvas c, Matrix parentMatrix, int alpha);
}
