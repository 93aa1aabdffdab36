/*
 * Shared TimeInterpolator instances for animations, plus helpers that interpolate between two int
 * or float values.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {
    public static final TimeInterpolator LINEAR = new LinearInterpolator();
    public static final TimeInterpolator EASE_IN = new FastOutLinearInInterpolator();
    public static final TimeInterpolator EASE_OUT = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator EASE_IN_OUT = new FastOutSlowInInterpolator();
    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

    public static int interpolateInt(int a, int b, float t) {
        // The scaled difference is rounded: a=10, b=20, t=0.25 gives 10 + round(2.5) = 13. t is
        // not clamped, so t outside 0..1 extrapolates.
        return a + Math.round(t * (b - a));
    }

    public static float interpolateFloat(float a, float b, float t) {
        // This delegates to VoucherStateKt.lerp with the arguments in the order b, a, t, a.
        return VoucherStateKt.lerp(b, a, t, a);
    }

}
