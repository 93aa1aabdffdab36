package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the edit screens (category budget, saving target amount and date).
 */
public class CustomSwitch extends androidx.appcompat.widget.SwitchCompat {

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
