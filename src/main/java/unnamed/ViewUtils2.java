package unnamed;

import android.view.View;
import android.view.ViewParent;

/**
 * View geometry and color helpers.
 */
public final class ViewUtils2 {

    private ViewUtils2() {
    }

    /**
     * The point (x, y) of view in the coordinates of ancestor, found by adding the position of
     * each view on the way up less its scroll.
     */
    public static int[] computeViewOffset(final int x, final int y, final View view, final View ancestor) {
        final int[] point = {x, y};
        View current = view;
        while (current != null && current != ancestor) {
            point[0] += current.getLeft() - current.getScrollX();
            point[1] += current.getTop() - current.getScrollY();
            final ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return point;
    }

    /** The color with its alpha replaced by alpha (0..255). */
    public static int applyAlpha(final int color, final int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
