/*
 * Read-only binding that turns a nullable model Boolean into a view's enabled state, with a
 * choosable polarity and a fixed state for null.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.View;

import unnamed.ViewUtils;

/**
 * Enables or disables a view depending on the boolean value in the model.
 */
public class CompoundButtonEnabledROBooleanView extends ReadOnlyBindableViewAdapter<Boolean, View> {

    /**
     * When false, the mapping is inverted, so a true model value disables the view.
     */
    public final boolean valueForTrue;
	/**
	 * Enabled state used when the model value is null.
	 */
	public final boolean forNull;

    public CompoundButtonEnabledROBooleanView(View view, boolean forNull) {
        this(view, true, forNull);
    }

    public CompoundButtonEnabledROBooleanView(View view, boolean valueForTrue, boolean forNull) {
		super(view);
        this.valueForTrue = valueForTrue;
		this.forNull = forNull;
	}

	@Override
	public void onValueInModelChanged(Boolean value) {
		boolean enable;
		
		if(value == null) {
			enable = forNull;
		} else {
            boolean b = value.booleanValue();
			if (valueForTrue) {
                enable = b;
            } else {
                enable = !b;
            }
		}

        ViewUtils.applyEnabledState(mView, enable, false);
	}
}
