/*
 * Binds an enum model value to a Spinner through enum-to-position conversions that subclasses
 * define. Any new selection, and any loss of selection, commits the converted current position to
 * the model. Model changes move the selection.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public abstract class SpinnerEnumView<T extends Enum<T>> extends BindableView<T, Spinner> implements AdapterView.OnItemSelectedListener {
    public SpinnerEnumView(Spinner spinner) {
        super(spinner);
        // The binding becomes the spinner's item-selection listener, replacing any listener set
        // earlier.
        spinner.setOnItemSelectedListener(this);
    }

    public abstract int enumToPosition(T value);

    public abstract T positionToEnum(int position);

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        commitValueToModel();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // models selected object must be null
        commitValueToModel();
    }

    @Override
    public T getValueForModel() {
        return positionToEnum(mView.getSelectedItemPosition());
    }

    @Override
    public void onValueInModelChanged(T valueInModel) {
        int pos = enumToPosition(valueInModel);
        // A result of -1, as for a null value, leaves the selection as it is, and setting the
        // selection only when it differs avoids selecting the same item again.
        if (pos != -1 && pos != mView.getSelectedItemPosition()) {
            mView.setSelection(pos);
        }
    }
}
