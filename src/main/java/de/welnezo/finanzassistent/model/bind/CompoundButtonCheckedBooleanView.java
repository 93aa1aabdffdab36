/*
 * Binds a CompoundButton's checked state in both directions: each check change commits the
 * button's state to the model, and model updates set the button.
 */
package de.welnezo.finanzassistent.model.bind;

import android.widget.CompoundButton;

import unnamed.ObjectUtils2;

public class CompoundButtonCheckedBooleanView extends BindableView<Boolean, CompoundButton> implements CompoundButton.OnCheckedChangeListener {

	public CompoundButtonCheckedBooleanView(CompoundButton view) {
		super(view);
		mView.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		commitValueToModel();
	}
	
	@Override
	public Boolean getValueForModel() {
		return mView.isChecked();
	}

	@Override
	public void onValueInModelChanged(Boolean value) {
		// The model value may be null, so it is passed to ObjectUtils2.value with false before it
		// reaches setChecked, which takes a primitive.
		mView.setChecked(ObjectUtils2.value(value, false));
	}
}
