/*
 * Wraps a display cutout object so it can be compared, hashed and printed through the wrapper. The
 * wrapped value may be null, and equality and hashing defer to it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;

/**
 * Helper for accessing features in {@link DisplayCutout}.
 */
public final class DisplayCutoutCompat {

    public final Object mDisplayCutout;

    public DisplayCutoutCompat(Object dispCutout) {
        mDisplayCutout = dispCutout;
    }

    public DisplayCutoutCompat(
            Rect safeInsets, List<Rect> boundingRect) {
        // Builds a platform DisplayCutout from the safe insets and bounding rectangles, then
        // stores it through the Object constructor.
        this(new DisplayCutout(safeInsets, boundingRect));
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final DisplayCutoutCompat that = (DisplayCutoutCompat) o;
        // Two wrappers holding null are equal, which is consistent with hashCode returning 0 for
        // null.
        if (mDisplayCutout == null) {
            return that.mDisplayCutout == null;
        }
        return mDisplayCutout.equals(that.mDisplayCutout);
    }

    @Override
    public int hashCode() {
        return mDisplayCutout == null ? 0 : mDisplayCutout.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DisplayCutoutCompat{").append(mDisplayCutout).append("}");
        return sb.toString();
    }
}
