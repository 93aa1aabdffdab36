/*
 * Toolbar that loads a "regular" typeface at construction and applies it again through FontHelper
 * every time the title is set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import de.welnezo.finanzassistent.core.App;

public class FontToolbar extends Toolbar {
    public Typeface typeface;

       public FontToolbar(final Context context) {
        super(context);
        loadTypeface(context, null);
    }

       public FontToolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        loadTypeface(context, attrs);
    }

       public FontToolbar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTypeface(context, attrs);
    }

       @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        // A setTitle call made before loadTypeface runs, such as one from a superclass
        // constructor, finds typeface still null and skips styling.
        if (typeface != null) {
                        FontHelper.applyTypeface(this, typeface);
        }
    }

       public final void loadTypeface(final Context context, final AttributeSet attrs) {
        // With both a context and attributes, the typeface is resolved from the attributes with
        // "regular" passed to App.resolveTypeface; if either is null, the app's "regular" typeface
        // is used.
        if (context != null && attrs != null) {
            typeface = App.resolveTypeface(context, attrs, "regular");
        } else {
                        typeface = App.getTypeface("regular");
        }
    }

}
