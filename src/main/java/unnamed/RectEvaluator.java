/*
 * Animator evaluator that moves each edge of a Rect linearly from start to end and returns a new
 * Rect for every frame.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator
implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Rect start = (Rect) startValue;
        Rect end = (Rect) endValue;
        // The cast truncates toward zero: a left edge going from 0 to 101 at fraction 0.5 gives
        // 50.
        int left = start.left + (int) ((end.left - start.left) * fraction);
        int top = start.top + (int) ((end.top - start.top) * fraction);
        int right = start.right + (int) ((end.right - start.right) * fraction);
        int bottom = start.bottom + (int) ((end.bottom - start.bottom) * fraction);
        return new Rect(left, top, right, bottom);
    }
}
