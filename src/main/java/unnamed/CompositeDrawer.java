/*
 * Bundles several shadow operations into one, so they can be replayed together. The matrix is
 * fixed when the composite is built.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.List;

/**
 * Draws a list of shadow operations using a fixed matrix.
 */
public class CompositeDrawer extends ShapePath.ShadowOperation {
    public final List drawers;
    public final Matrix matrix;

    @Override
    public void draw(Matrix matrix, ShadowRenderer shadowRenderer, int shadowOffset, Canvas canvas) {
        for (ShapePath.ShadowOperation drawer : (List<ShapePath.ShadowOperation>)drawers) {
            // Children draw in list order with the stored matrix, not the matrix argument. They
            // all share the same renderer, offset and canvas.
            drawer.draw(this.matrix, shadowRenderer, shadowOffset, canvas);
        }
    }

    public CompositeDrawer(ShapePath shapePath, List drawers, Matrix matrix) {
        super();

        this.drawers = drawers;
        this.matrix = matrix;
    }
}
