/*
 * Static forwarders to Drawable's own tint setters, plus unwrap, which returns the inner drawable
 * of a DrawableHolder or else the argument itself.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintHelper2 {

    public static void setTint(Drawable self, int tintColor) {
        self.setTint(tintColor);
    }

    public static void setTintList(Drawable self, ColorStateList tint) {
        self.setTintList(tint);
    }

    public static void setTintMode(Drawable self, PorterDuff.Mode tintMode) {
        self.setTintMode(tintMode);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Drawable> T unwrap(Drawable drawable) {
        if (drawable instanceof DrawableHolder) {
            DrawableHolder holder = (DrawableHolder) drawable;
            return (T) holder.getDrawable();
        }
        return (T) drawable;
    }
}
