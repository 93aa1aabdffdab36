/*
 * Builds a color filter from a tint list for a drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class DrawableTints {
    /**
     * Returns null when the tint list or mode is missing. Otherwise it picks the tint color for
     * the drawable's current state, falling back to 0 (fully transparent) when no state matches.
     */
    public static PorterDuffColorFilter tintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }
}
