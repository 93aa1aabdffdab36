/*
 * Implements the base class's view-transition operations by calling the View method of the same
 * name directly, with no extra logic.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public class ViewTransitionUtils extends ViewTransitionUtilsBase {
    public ViewTransitionUtils() {
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    /**
     * Both matrix methods change the passed Matrix in place rather than returning a new one.
     */
    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
