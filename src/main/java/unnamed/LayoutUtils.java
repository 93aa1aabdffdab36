package unnamed;

import android.graphics.Bitmap;

/**
 * Placement helpers for drawing bitmaps on a canvas.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** The left edge at which the bitmap stands centred on centerX; divisor 2 halves its width. */
    public static float centerLeft(Bitmap bitmap, int divisor, float centerX) {
        return centerX - (float) bitmap.getWidth() / divisor;
    }
}
