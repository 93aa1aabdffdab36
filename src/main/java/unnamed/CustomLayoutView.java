/*
 * Adds nothing to TintedSeekBar. Its three constructors pass the context, attributes and default
 * style through, so the view can be built from code or from XML.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public class CustomLayoutView extends TintedSeekBar {
    public CustomLayoutView(Context context) {
        super(context);
    }

    public CustomLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
