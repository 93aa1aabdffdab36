/*
 * Text watcher that checks the text as a PIN after each edit. It sets the edit text's right-hand
 * drawable to a success icon when the PIN is valid and to an unknown icon otherwise.
 */
package unnamed;

import android.text.Editable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;

public class ValidationIconWatcher extends ViewUtils.EmptyTextWatcher {

    /**
     * Held weakly so the watcher does not keep the view alive. Once the reference is cleared,
     * afterTextChanged skips the icon update but still runs the PIN check.
     */
    public final WeakReference<TextInputEditText> editTextRef;

    public static ValidationIconWatcher of(TextInputLayout mSmsTanLayout, TextInputEditText mSmsTanEditText) {
        return new ValidationIconWatcher(new WeakReference(mSmsTanLayout), new WeakReference(mSmsTanEditText));
    }

    public ValidationIconWatcher(WeakReference<TextInputLayout>  layoutRef, WeakReference<TextInputEditText> editTextRef) {
        this.editTextRef = editTextRef;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String tanStr = s.toString();

        // The raw text is wrapped with EncryptedString.fromString before StringUtils3.isValidPin
        // decides which icon to show.
        if (StringUtils3.isValidPin(EncryptedString.fromString(tanStr))) {
            final TextInputEditText editText = editTextRef.get();
            if (editText != null) {
                // Zero in the left, top and bottom slots means no drawable there, which also
                // clears any icon shown in those slots before.
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_input_success, 0);
            }
        } else {
            final TextInputEditText editText = editTextRef.get();
            if (editText != null) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_input_unknown, 0);
            }
        }
    }
}
