/*
 * Binds a Double model value to a TextView. A commit parses the text with AmountFormatter. Model
 * changes format the value according to three display flags: amounts are shown with or without a
 * euro sign, and other values use Double.toString.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.AmountFormatter;

public class TextViewDoubleView extends BindableView<Double, TextView> implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * When true, values are shown through AmountFormatter; when false, as plain Double text.
     */
    public final boolean isAmount;
    public final boolean withEuroSign;
    /**
     * Applies only to amounts: a null value is shown as empty text instead of being passed to the
     * formatter.
     */
    public final boolean emptyIfNull;

    /**
     * Same as the four-argument constructor with emptyIfNull false.
     */
    public TextViewDoubleView(TextView view, boolean isAmount, boolean withEuroSign) {
        super(view);
        this.isAmount = isAmount;
        this.withEuroSign = withEuroSign;
        this.emptyIfNull = false;
    }

    public TextViewDoubleView(TextView view, boolean isAmount, boolean withEuroSign, boolean emptyIfNull) {
        super(view);
        this.isAmount = isAmount;
        this.withEuroSign = withEuroSign;
        this.emptyIfNull = emptyIfNull;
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
    public Double getValueForModel() {
        String temp = mView.getText().toString();
        // Removes every occurrence of a space followed by a euro sign before the text is parsed.
        temp = temp.replaceAll(" €", "");
        // The parser's result is converted with doubleValue and boxed for the model.
        Double value = AmountFormatter.parseAmountOrZero(temp).doubleValue();

        return value;
    }

    @Override
    public void onValueInModelChanged(Double valueInModel) {
        // Example: with isAmount true, emptyIfNull false and withEuroSign true, a null still goes
        // to formatEuro; with emptyIfNull true, the same null becomes empty text.
        if (isAmount) {
            if (emptyIfNull && valueInModel == null) {
                mView.setText("");
            } else {
                mView.setText(withEuroSign ? AmountFormatter.formatEuro(valueInModel) : AmountFormatter.formatAmount(valueInModel));
            }
        } else {
            // Non-amount values use Double.toString, so 2.5 shows as 2.5 and null shows as empty
            // text.
            mView.setText(valueInModel == null ? "" : valueInModel.toString());
        }
    }
}
