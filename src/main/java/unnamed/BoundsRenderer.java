package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * This {@link DrawingLayer} implementation is not meant to draw anything on the {@link Canvas}. Instead it's functionality
 * lies in the {@link DrawingLayer#resetBounds(RectF, Matrix, boolean)} method where it's bounds are reset to zero.
 */
public class BoundsRenderer extends DrawingLayer {

    public BoundsRenderer(LayerHost host, LayerModel model) {
        super(host, model);
    }



    /**
     * Base bookkeeping runs first, then the bounds are forced empty so this layer takes up no
     * area.
     */
    @Override
    public void resetBounds(RectF bounds, Matrix viewPortHandlerMatrix, boolean isUiLayer) {
        super.resetBounds(bounds, viewPortHandlerMatrix, isUiLayer);
        bounds.set(0, 0, 0, 0);
    }

    /**
     * Draws nothing on purpose.
     */
    @Override
    public void drawContent(Canvas canvas, Matrix viewPortMatrix, int labelHeight) {
    }
}
