/*
 * Displays an enum model value as text produced by the subclass's enumToText. The view only
 * displays, so asking it for a value throws.
 */
package de.welnezo.finanzassistent.model.bind;

import android.widget.TextView;

public abstract class TextViewEnumView<T extends Enum<T>> extends BindableView<T, TextView> {

    public TextViewEnumView(TextView view) {
        super(view);
    }

    public abstract CharSequence enumToText(T value);

    @Override
    public T getValueForModel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onValueInModelChanged(T valueInModel) {
        // The text is set on every model change, and enumToText receives null when the model holds
        // no value.
        mView.setText(enumToText(valueInModel));
    }
}
