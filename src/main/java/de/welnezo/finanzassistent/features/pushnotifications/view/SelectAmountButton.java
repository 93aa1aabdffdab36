/*
 * Button that restyles itself on each selection change, switching background and text colour
 * between a selected and an unselected look and then reapplying its horizontal padding.
 */
package de.welnezo.finanzassistent.features.pushnotifications.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SelectAmountButton extends AppCompatButton {
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Starts with the selected text colour resource and is replaced below when the button is
        // deselected.
        int i = 2131100097;
        // Zero removes the background entirely in the deselected state.
        setBackgroundResource(selected ? 2131231311 : 0);
        Resources resources = getResources();
        if (!selected) {
            i = 2131099972;
        }
        setTextColor(resources.getColor(i, null));
        // The same horizontal padding is set in both states, since a new background drawable can
        // bring its own padding.
        int dimensionPixelSize = getResources().getDimensionPixelSize(2131165836);
        setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
    }

    public SelectAmountButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SelectAmountButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SelectAmountButton(Context context) {
        super(context);
    }
}
