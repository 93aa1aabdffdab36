/*
 * Binds a String model value to a TextView. Editable fields commit their text to the model when
 * focus leaves or an editor action fires. Model changes update the view only when the text
 * differs.
 */
package de.welnezo.finanzassistent.model.bind;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class TextViewStringView extends BindableView<String, TextView> implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    public TextViewStringView(TextView view) {
        super(view);
        if (view instanceof EditText) {
            mView.setOnFocusChangeListener(this);
            mView.setOnEditorActionListener(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        commitValueToModel();
        // Returning false lets the TextView carry on with its own handling of the action after the
        // commit.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            commitValueToModel();
        }
    }

    @Override
    public String getValueForModel() {
        // The text is converted to a String before it is committed, so any styling spans are
        // dropped.
        return mView.getText().toString();
    }

    @Override
    public void onValueInModelChanged(String valueInModel) {
        // TextUtils.equals treats two nulls as equal; skipping identical text avoids a redundant
        // setText.
        if (TextUtils.equals(valueInModel, mView.getText().toString())) {
            return;
        }
        mView.setText(valueInModel);
    }
}
