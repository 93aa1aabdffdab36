/*
 * Binds a Date model value to a TextView. A commit turns the text into a date with
 * DateUtils2.parse, and model changes turn the date into text with DateUtils2.format. A null date
 * is shown as a configured placeholder, and editable fields commit when focus leaves or an editor
 * action fires.
 */
package de.welnezo.finanzassistent.model.bind;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import unnamed.DateUtils2;

public class TextViewDateView extends BindableView<Date, TextView> implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Text shown in place of a date when the model value is null.
     */
    public String mTextForNull;

    public TextViewDateView(TextView view, String textForNull) {
        super(view);
        mTextForNull = textForNull;
        if (view instanceof EditText) {
            mView.setOnFocusChangeListener(this);
            mView.setOnEditorActionListener(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        commitValueToModel();
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            commitValueToModel();
        }
    }

    @Override
    public Date getValueForModel() {
        // The model receives whatever DateUtils2.parse returns for the current text, including
        // when that text is the placeholder.
        return DateUtils2.parse(mView.getText().toString());
    }

    @Override
    public void onValueInModelChanged(Date valueInModel) {
        CharSequence textBefore = mView.getText();
        String newText = valueInModel == null ? mTextForNull : DateUtils2.format(valueInModel);
        // The view is left alone when the new text already matches, so rendering the same date
        // again does not rewrite the field.
        if (TextUtils.equals(newText, textBefore.toString())) {
            return;
        }
        mView.setText(newText);
    }
}
