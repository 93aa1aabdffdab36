/*
 * Adapts an AmountEditText to a Double binding: model values are written into the field with
 * setAmount and read back with getAmount. Edits reach the model through the inherited
 * commitValueToModel when the field loses focus or when onEditorAction is called.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import de.welnezo.finanzassistent.widgets.AmountEditText;

import unnamed.ViewUtils;

public class AmountEditDoubleView extends BindableView<Double, AmountEditText> implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

    public AmountEditDoubleView(AmountEditText view) {
        this(view, false);
    }

    public AmountEditDoubleView(AmountEditText view, boolean notifyOnTextChanged) {
        super(view);

        // Only with notifyOnTextChanged is this object handed to ViewUtils.addFocusListener, which
        // is what lets onFocusChange below run.
        if (notifyOnTextChanged) {
            ViewUtils.addFocusListener(view, this);
        }
    }

    @Override
    public Double getValueForModel() {
        return mView.getAmount();
    }

    @Override
    public void onValueInModelChanged(Double value) {
        mView.setAmount(value);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        commitValueToModel();
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            commitValueToModel();
        }
    }
}
