/*
 * A text view whose typeface follows its selected state: when selected it uses a bold font loaded
 * from the app's assets, and otherwise the app font from ViewUtils. The font is set before the
 * state is passed on to the normal selection handling.
 */
package de.welnezo.finanzassistent.features.sidemenu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import unnamed.ViewUtils;

public final class SideMenuTextView extends AppCompatTextView {
    public SideMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SideMenuTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideMenuTextView(Context context) {
        this(context, null, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            // createFromAsset reads the font file again each time the view becomes selected.
            setTypeface(
                  Typeface.createFromAsset(getContext().getAssets(), "fonts/FrutigerLTPro-Bold.otf"));
        } else {
            setTypeface(ViewUtils.getAppFont(getContext()));
        }
        super.setSelected(selected);
    }
}
