package unnamed;

import com.airbnb.lottie.LottieDrawable;

/**
 * The animation drawable that shape contents invalidate when a value changes.
 */
public class ChartData extends LottieDrawable {
    /** Draws a group with several children through one offscreen layer when its alpha is not opaque. */
    public boolean opacityLayersEnabled;
}
