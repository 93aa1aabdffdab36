package unnamed;

import android.text.Editable;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;

/** Clears the error that a form field shows as soon as its text changes. */
public class ErrorClearingWatcher extends ViewUtils.EmptyTextWatcher {
    public final WeakReference<TextInputLayout> layoutRef;

    public ErrorClearingWatcher(WeakReference<TextInputLayout> layoutRef) {
        this.layoutRef = layoutRef;
    }

    public static ErrorClearingWatcher of(TextInputLayout layout, EditText editText) {
        return new ErrorClearingWatcher(new WeakReference<>(layout));
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextInputLayout layout = layoutRef.get();
        if (layout != null && layout.getError() != null) {
            layout.setError(null);
            layout.setErrorEnabled(false);
        }
    }
}
