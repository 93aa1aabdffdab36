package unnamed;

import android.widget.EditText;

/**
 * extends IbanFormatWatcher to set the value in Model after every edit.
 */
public class EditTextWatcher extends IbanFormatWatcher {

    public final TransferFragment owner;

    public EditTextWatcher(TransferFragment fragment, EditText ibanEdit) {
        super(ibanEdit);
        this.owner = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The superclass runs first, and the stored value is then read from the fragment's
        // ibanEdit rather than from s.
        super.onTextChanged(s, start, before, count);
        // store the value without validating it
        owner.viewModel.iban.setValueWithoutValidation(owner.ibanEdit.getText().toString());
    }
}
