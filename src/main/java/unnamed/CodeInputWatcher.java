package unnamed;

import android.text.Editable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.welnezo.finanzassistent.core.App;

import java.lang.ref.WeakReference;

/**
 * Watches a number input field and shows a valid icon when the entered number (spaces removed)
 * has 4 to 10 digits and is not found in the account repository, otherwise an invalid icon.
 * */
public class CodeInputWatcher extends ViewUtils.EmptyTextWatcher {

    public final WeakReference<TextInputEditText> editTextRef;

    public CodeInputWatcher(final WeakReference<TextInputLayout> layoutRef, final WeakReference<TextInputEditText> editTextRef) {
        this.editTextRef = editTextRef;
    }

    @Override
    public void afterTextChanged(final Editable text) {
        // Only plain spaces are stripped, so "1234 5678" is checked as "12345678". Any other
        // whitespace makes the match fail.
        final String newText = text.toString().replaceAll(" ", "");
        // Valid only for 4 to 10 ASCII digits that no stored account already uses.
        if (newText.matches("^[0-9]{4,10}$") && App.get(AccountRepository.class).findByKontoNr(newText) == null) {
            // The field is held weakly, so it may be gone by now. Then no icon is set.
            final TextInputEditText smsCodeInput = editTextRef.get();
            if (smsCodeInput != null) {
                smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_eingabe_richtig, 0);
            }
        }
        else {
            final TextInputEditText smsCodeInput = editTextRef.get();
            if (smsCodeInput != null) {
                smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_eingabe_falsch, 0);
            }
        }
    }

}
