/*
 * Frame layout whose content comes from one layout resource, which each constructor inflates into
 * the frame through the shared inflateLayout helper.
 */
package de.welnezo.finanzassistent.features.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class AmountKeyboardView extends FrameLayout {
    public AmountKeyboardView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        // Passing this as root with attachToRoot true adds the inflated views directly as children
        // of this frame.
        LayoutInflater.from(context).inflate(2131492913, this, true);
    }

    public AmountKeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout(context);
    }

    public AmountKeyboardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflateLayout(context);
    }
}
