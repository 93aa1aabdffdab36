package unnamed;

import android.view.View;
import android.view.ViewParent;

/**
 * View geometry and colour helpers.
 */
public final class ViewUtils2 {

    private ViewUtils2() {
    }

    /**
     * Maps the point (x, y) of the view into the coordinates of one of its ancestors. An ancestor
     * that the view is not inside of gives the offset up to the view's root.
     */
    public static int[] computeViewOffset(int x, int y, View view, View ancestor) {
        View current = view;
        while (current != null && current != ancestor) {
            x += current.getLeft() + (int) current.getTranslationX();
            y += current.getTop() + (int) current.getTranslationY();
            final ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
            if (current != null) {
                x -= current.getScrollX();
                y -= current.getScrollY();
            }
        }
        return new int[]{x, y};
    }

    /**
     * Scales the colour's alpha by alpha / 255.
     */
    public static int applyAlpha(int color, int alpha) {
        return ((color >>> 24) * alpha / 255) << 24 | (color & 0xFFFFFF);
    }
}
