/*
 * Binds an Integer model value to a Spinner's selected position. Selection events commit the
 * position to the model, and model changes select it.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class SpinnerIntegerView extends BindableView<Integer, Spinner> implements AdapterView.OnItemSelectedListener {

    public SpinnerIntegerView(Spinner spinner) {
        super(spinner);
        mView.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mView.setSelection(position);
        commitValueToModel();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        commitValueToModel();
    }

    @Override
    public Integer getValueForModel() {
        // When nothing is selected, the spinner reports -1, and that is the value committed.
        return mView.getSelectedItemPosition();
    }

    @Override
    public void onValueInModelChanged(Integer valueInModel) {
        // A null model value leaves the selection unchanged; valueInModel is unboxed for the
        // comparison, so positions compare by number.
        if (valueInModel != null && valueInModel != mView.getSelectedItemPosition()) {
            mView.setSelection(valueInModel);
        }
    }
}
