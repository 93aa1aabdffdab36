/*
 * Declares a single lookup that returns a Drawable for an integer id.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableProvider {

   Drawable getDrawable2(int id);
}
