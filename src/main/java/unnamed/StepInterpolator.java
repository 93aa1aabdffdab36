/*
 * Interpolator over evenly spaced stops: inputs at or beyond 0 and 1 are clamped, others pass the
 * two surrounding stops and the fraction between them to lerp.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class StepInterpolator implements Interpolator {
    public final float[] stops;
    public final float stepSize;

    public StepInterpolator(float[] stops) {
        this.stops = stops;
        this.stepSize = 1.0f/(stops.length-1);
    }

    @Override
    public float getInterpolation(float input) {
        if(input>=1) {
            return 1;
        }
        if(input<=0) {
            return 0;
        }
        // With 5 stops stepSize is 0.25, so input 0.6 gives idx 2 and rest 0.4; at least two stops
        // are needed.
        int location = (int)((stops.length-1) * input);
        int idx = Math.min(location, stops.length-2);
        float rest = (input - idx*stepSize)/stepSize;
        return VoucherStateKt.lerp(stops[idx+1], stops[idx], rest, stops[idx]);
    }
}
