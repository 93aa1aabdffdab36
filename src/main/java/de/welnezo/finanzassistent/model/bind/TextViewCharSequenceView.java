/*
 * Binds a CharSequence model value to a TextView. Editable fields commit their text when focus
 * leaves or an editor action fires. Model changes replace the text only when it differs.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ObjectUtils2;

public class TextViewCharSequenceView extends BindableView<CharSequence, TextView> implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    public TextViewCharSequenceView(TextView textView) {
        super(textView);
        // Only EditText instances get listeners, so a plain TextView just displays model values.
        if (textView instanceof EditText) {
            mView.setOnFocusChangeListener(this);
            mView.setOnEditorActionListener(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        commitValueToModel();
        // Returning false leaves the action unconsumed, so the view's default handling of the
        // action still runs after the commit.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            commitValueToModel();
        }
    }

    @Override
    public CharSequence getValueForModel() {
        return mView.getText();
    }

    @Override
    public void onValueInModelChanged(CharSequence valueInModel) {
        // Equal text is skipped, using ObjectUtils2.equalsSafe, so the field is not reset with the
        // same content.
        if (ObjectUtils2.equalsSafe(valueInModel, mView.getText())) {
            return;
        }
        mView.setText(valueInModel);
    }
}
