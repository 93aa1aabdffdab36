package de.welnezo.finanzassistent.model.bind;

import android.view.View;

public class ViewEnabledROBooleanView extends ReadOnlyBindableViewAdapter<Boolean, View> {

    public final boolean valueForTrue;
    public final boolean forNull;

    /**
     * Passes true as valueForTrue and the given flag as forNull, so model true enables the view
     * and null falls back to the flag.
     */
    public ViewEnabledROBooleanView(View view, boolean forTrue) {
        this(view, true, forTrue);
    }

    public ViewEnabledROBooleanView(View view, boolean valueForTrue, boolean forNull) {
        super(view);
        this.valueForTrue = valueForTrue;
        this.forNull = forNull;
    }

    @Override public void onValueInModelChanged(Boolean value) {
        // Model false yields the opposite of valueForTrue: with valueForTrue set to false, true
        // disables the view and false enables it.
        mView.setEnabled(value == null ? forNull : (value ? valueForTrue : !valueForTrue));
    }
}
