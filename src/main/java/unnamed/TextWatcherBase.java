package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher for one edit field: a change clears the error shown on that field.
 */
public class TextWatcherBase implements TextWatcher {
    public final EditText edit;

    public TextWatcherBase(EditText edit) {
        this.edit = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (edit.getError() != null)
            edit.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
