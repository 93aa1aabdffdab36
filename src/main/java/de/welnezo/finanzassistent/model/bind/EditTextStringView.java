/*
 * Binds an EditText's text to a String model value in both directions. Text edits, focus loss and
 * editor actions each push the whole current text to the binder. Separate switches choose whether
 * each path commits and whether it validates, and all four start on. Model changes write text back
 * only when it differs from what is shown.
 */
package de.welnezo.finanzassistent.model.bind;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextStringView extends BindableView<String, EditText> implements TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

	private boolean commitOnEveryCharacter = true;
	private boolean commitOnFocusChanged = true;
	private boolean validateOnEveryCharacter = true;
	private boolean validateOnFocusChanged = true;
	
	public EditTextStringView(EditText view) {
		super(view);
		mView.addTextChangedListener(this);
		mView.setOnFocusChangeListener(this);
		mView.setOnEditorActionListener(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		if (commitOnEveryCharacter) {
			// Each edit commits the full text, validated only when validateOnEveryCharacter is
			// set; the binder's result is ignored.
			mBinder.setValueInModel(getValueForModel(), validateOnEveryCharacter);
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Editor actions reuse the focus-change switches; returning false leaves the action's
		// default handling in place.
		if (commitOnFocusChanged) {
			mBinder.setValueInModel(getValueForModel(), validateOnFocusChanged);
		}
		
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && commitOnFocusChanged) {
			mBinder.setValueInModel(getValueForModel(), validateOnFocusChanged);
		}
	}

	public EditTextStringView setCommitOnEveryCharacter(boolean commitOnEveryCharacter) {
		this.commitOnEveryCharacter = commitOnEveryCharacter;
		return this;
	}

	public EditTextStringView setCommitOnFocusChanged(boolean commitOnFocusChanged) {
		this.commitOnFocusChanged = commitOnFocusChanged;
		return this;
	}

	public EditTextStringView setValidateOnEveryCharacter(boolean validateOnEveryCharacter) {
		this.validateOnEveryCharacter = validateOnEveryCharacter;
		return this;
	}

	public EditTextStringView setValidateOnFocusChanged(boolean validateOnFocusChanged) {
		this.validateOnFocusChanged = validateOnFocusChanged;
		return this;
	}

	@Override
	public String getValueForModel() {
		return mView.getText().toString();
	}

	@Override
	public void onValueInModelChanged(String value) {
		// Skipping equal text avoids setText, which would fire afterTextChanged and commit the
		// same value straight back.
		if (TextUtils.equals(value, mView.getText().toString())) {
			return;
		}

		mView.setText(value);
	}
}
