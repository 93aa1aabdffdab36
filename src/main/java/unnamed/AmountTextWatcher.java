package unnamed;

import android.widget.EditText;

public class AmountTextWatcher extends TextWatcherBase {

    public final TransferFragment owner;

    public AmountTextWatcher(TransferFragment owner, EditText editOfNextChange) {
        super(editOfNextChange);

        this.owner = owner;
    }

    /**
     * Reads the BIC edit instead of s and stores that text in the view model's BIC field after the
     * base handling.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // pass the current text on to the view model without validating it
        owner.viewModel.bic.setValueWithoutValidation(owner.bicEdit.getText().toString());
    }
}
