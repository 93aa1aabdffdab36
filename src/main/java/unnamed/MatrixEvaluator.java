package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * Custom TypeEvaluator for android.graphics.Matrix, which implements an optimization technique where
 * internal values are only created once and then reused.
 */
public class MatrixEvaluator implements TypeEvaluator<Matrix> {
    public final float[] fromValues = new float[9];
    public final float[] toValues = new float[9];
    public final Matrix resultMatrix = new Matrix();

    /**
     * Always returns the same Matrix instance, so callers must copy it to keep a value, and
     * concurrent animations need separate evaluators.
     */
    @Override
    public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
        startValue.getValues(fromValues);
        endValue.getValues(toValues);
        for (int i = 0; i < 9; ++i) {
            // Linear blend of every entry; fraction 0.5 gives the midpoint. toValues is reused as
            // output because endValue is already copied.
            toValues[i] = fromValues[i] + ((toValues[i] - fromValues[i]) * fraction);
        }
        resultMatrix.setValues(toValues);
        return resultMatrix;
    }
}
